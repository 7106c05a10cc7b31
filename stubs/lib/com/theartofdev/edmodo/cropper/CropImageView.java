/*
 * There is no touch handling, so the window never moves and getCropRect gives the largest centred
 * rectangle of the ratio; the library lets the user drag and resize the window and starts it inset
 * from the image's edges.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Android-Image-Cropper's CropImageView (not served here): shows the image fitted in
 * the view with the crop window over it, the largest window of the aspect ratio centred on the
 * image (the whole image when the ratio is free), the rest dimmed, in the crop shape, with
 * guidelines at the thirds. getCropRect() gives that window in the image's pixels.
 */
public class CropImageView extends View {
    /**
     * Only ON exists here; the library's enum also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }

    /**
     * Only RESIZE_EXACT exists; the library also offers NONE, SAMPLING, RESIZE_INSIDE and
     * RESIZE_FIT.
     */
    public enum RequestSizeOptions {
        RESIZE_EXACT
    }

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path dim = new Path();
    private Bitmap bitmap;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private CropShape cropShape = CropShape.RECTANGLE;
    private Guidelines guidelines;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * A fixed window keeps aspectRatioX : aspectRatioY (square where either is not positive).
     */
    public void setFixedAspectRatio(boolean fixAspectRatio, int aspectRatioX, int aspectRatioY) {
        // The library sets the fixed flag and the ratio through separate setters; this combined
        // one is not part of its API.
        this.fixAspectRatio = fixAspectRatio;
        this.aspectRatioX = aspectRatioX > 0 && aspectRatioY > 0 ? aspectRatioX : 1;
        this.aspectRatioY = aspectRatioX > 0 && aspectRatioY > 0 ? aspectRatioY : 1;
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape == null ? CropShape.RECTANGLE : cropShape;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * The crop window in the image's pixels, or null without an image.
     */
    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (fixAspectRatio) {
            if ((long) w * aspectRatioY > (long) h * aspectRatioX) {
                w = Math.max(1, Math.round((float) h * aspectRatioX / aspectRatioY));
            } else {
                h = Math.max(1, Math.round((float) w * aspectRatioY / aspectRatioX));
            }
        }
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        RectF image = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, paint);

        Rect crop = getCropRect();
        RectF window = new RectF(left + crop.left * scale, top + crop.top * scale,
                left + crop.right * scale, top + crop.bottom * scale);
        dim.reset();
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(image, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            dim.addOval(window, Path.Direction.CW);
        } else {
            dim.addRect(window, Path.Direction.CW);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(dim, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(window, paint);
        } else {
            canvas.drawRect(window, paint);
        }
        if (guidelines == Guidelines.ON) {
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }
}
