/*
 * Each draw reads the camera target, zoom, lines, markers, user location and location style from
 * the AMap this view owns, and places every point on screen with screenX/screenY, the camera
 * target falling at the view's centre. Unlike AMap's real view, it loads no map data and needs no
 * lifecycle calls to draw.
 */
package com.amap.api.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * Stand-in for AMap's MapView (the real one renders through Android-only native code): no map
 * tiles, a plain background with a grid, and on it the map's lines, markers (a red dot under its
 * title) and the user's place, projected as on a web map: Mercator, 256 dp for the world at zoom
 * 0, doubling each level, the camera's target in the middle.
 */
public class MapView extends View {
    private static final double EARTH_RADIUS = 6378137;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    private Drawable myLocationIcon;
    private int myLocationIconId;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The stand-in keeps nothing between instances, so there is no saved state to restore.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        invalidate();
    }

    /**
     * The stand-in has no rendering loop to pause: it draws only when asked.
     */
    public void onPause() {
    }

    /**
     * Turns the my-location layer off, which deactivates the location source.
     */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    private double worldSize() {
        return 256 * density * Math.pow(2, map.zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private float screenX(LatLng point) {
        return (float) ((mercatorX(point.longitude) - mercatorX(map.target.longitude)) * worldSize() + getWidth() / 2.0);
    }

    private float screenY(LatLng point) {
        return (float) ((mercatorY(point.latitude) - mercatorY(map.target.latitude)) * worldSize() + getHeight() / 2.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : map.polylines) {
            List<LatLng> points = line.getPoints();
            if (!line.isVisible() || points.size() < 2) {
                continue;
            }
            path.reset();
            path.moveTo(screenX(points.get(0)), screenY(points.get(0)));
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(screenX(points.get(i)), screenY(points.get(i)));
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        for (Marker marker : map.markers) {
            if (marker.isVisible()) {
                drawMarker(canvas, marker);
            }
        }
        Location location = map.myLocation;
        if (location != null) {
            drawMyLocation(canvas, location, map.myLocationStyle);
        }
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawColor(0xFFF0EDE5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(0xFFDCD6CA);
        float step = 64 * density;
        // The grid moves with the camera, so a pan shows on the screen.
        float x0 = (float) -((mercatorX(map.target.longitude) * worldSize() - getWidth() / 2.0) % step);
        float y0 = (float) -((mercatorY(map.target.latitude) * worldSize() - getHeight() / 2.0) % step);
        for (float x = x0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = y0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        float x = screenX(marker.getPosition());
        float y = screenY(marker.getPosition());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE53935);
        canvas.drawCircle(x, y, 6 * density, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, 6 * density, paint);
        if (marker.getTitle() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF333333);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(marker.getTitle(), x, y - 10 * density, paint);
        }
    }

    private void drawMyLocation(Canvas canvas, Location location, MyLocationStyle style) {
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        float x = screenX(point);
        float y = screenY(point);
        if (location.getAccuracy() > 0) {
            double metresPerPixel = Math.cos(Math.toRadians(point.latitude)) * 2 * Math.PI * EARTH_RADIUS / worldSize();
            float radius = (float) (location.getAccuracy() / metresPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(style.getStrokeColor());
            canvas.drawCircle(x, y, radius, paint);
        }
        Drawable icon = icon(style.getMyLocationIcon());
        if (icon != null) {
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (24 * density);
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (24 * density);
            icon.setBounds((int) x - w / 2, (int) y - h / 2, (int) x + w / 2, (int) y + h / 2);
            icon.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(x, y, 6 * density, paint);
        }
    }

    private Drawable icon(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        if (descriptor.getResourceId() != myLocationIconId) {
            myLocationIconId = descriptor.getResourceId();
            try {
                myLocationIcon = getContext().getDrawable(myLocationIconId);
            } catch (Resources.NotFoundException e) {
                myLocationIcon = null;
            }
        }
        return myLocationIcon;
    }
}
