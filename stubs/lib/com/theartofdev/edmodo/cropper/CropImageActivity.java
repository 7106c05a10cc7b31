/*
 * The library's screen lets the user drag and resize the window and rotate or flip the image; this
 * one crops the fixed centred window that CropImageView computes, saves a PNG where the library
 * defaults to JPEG, and answers RESULT_CANCELED where the library returns its error result code
 * for an image that can't be read or saved.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android-Image-Cropper's CropImageActivity (not served here): the crop screen that
 * CropImage.activity(uri).start(activity) opens. It shows the image with the crop window and
 * Cancel and OK. OK cuts the window out of the image, resizes it to the requested size (at least
 * the minimum result size), writes it as a PNG into the cache dir and answers RESULT_OK with its
 * file URI. Cancel, back or an image that can't be read answer RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    /** The longest side the image is decoded to, so a camera photo fits in memory. */
    private static final int MAX_DECODE_SIDE = 2048;

    private CropImageView cropImageView;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent options = getIntent();
        bitmap = decode((Uri) options.getParcelableExtra(CropImage.EXTRA_SOURCE));
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView = new CropImageView(this);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setFixedAspectRatio(options.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false),
                options.getIntExtra(CropImage.EXTRA_ASPECT_X, 1), options.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
        cropImageView.setCropShape((CropImageView.CropShape) options.getSerializableExtra(CropImage.EXTRA_SHAPE));
        cropImageView.setGuidelines((CropImageView.Guidelines) options.getSerializableExtra(CropImage.EXTRA_GUIDELINES));

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(0xFF000000);
        screen.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        screen.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(screen);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options sampled = new BitmapFactory.Options();
            sampled.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sampled.inSampleSize > MAX_DECODE_SIDE) {
                sampled.inSampleSize *= 2;
            }
            try (InputStream in = open(uri)) {
                return BitmapFactory.decodeStream(in, null, sampled);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        return in;
    }

    private void crop() {
        Intent options = getIntent();
        Rect window = cropImageView.getCropRect();
        Bitmap result = Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
        int width = result.getWidth();
        int height = result.getHeight();
        int requestedWidth = options.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0);
        int requestedHeight = options.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0);
        if (options.getSerializableExtra(CropImage.EXTRA_REQUESTED_OPTIONS) == CropImageView.RequestSizeOptions.RESIZE_EXACT
                && requestedWidth > 0 && requestedHeight > 0) {
            width = requestedWidth;
            height = requestedHeight;
        }
        // In the library the minimum result size only limits how small the user may drag the
        // window; here it enlarges the output by scaling.
        width = Math.max(width, options.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0));
        height = Math.max(height, options.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0));
        if (width != result.getWidth() || height != result.getHeight()) {
            result = Bitmap.createScaledBitmap(result, width, height, true);
        }
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        finish();
    }
}
