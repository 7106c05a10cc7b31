package com.evdeno.lefun.newVersion.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number, unit and picture-file helpers of the screens.
 */
public class Utils {
    private static final double MILES_PER_KM = 0.6213712;
    private static final double FEET_PER_METRE = 3.2808399;

    /** The value rounded half up to the given number of decimals, e.g. (1.005, 2) gives 1.01. */
    public static double decimalTo2(double value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Kilometres to miles. */
    public static double getUnit_km(double km) {
        return km * MILES_PER_KM;
    }

    /** Metres to feet. */
    public static double getUnit_mile(double metre) {
        return metre * FEET_PER_METRE;
    }

    public static boolean isExistCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** The file path of a file: or content: Uri, or null when the provider doesn't give one. */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        return path;
    }

    /** The content: Uri of an image file in the media store, which is added there when missing. */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
