package com.evdeno.lefun.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own files.
 */
public class FileUtils {

    /** Type of GetPath: the app's folder on external storage. */
    public static final int TYPE_EXTERNAL = 3;

    /** Where the converted wallpaper for the watch is written; made when missing. */
    public static File getWallpaperDir(Context context) {
        File dir = new File(root(context, TYPE_EXTERNAL), "wallpaper");
        dir.mkdirs();
        return dir;
    }

    /**
     * The path of folder dirName (made when missing) under the root of type: TYPE_EXTERNAL is the
     * app's external files folder, any other type its internal one. With a fileName, the path of
     * that file in the folder.
     */
    public static String GetPath(int type, String dirName, String fileName, Context context) {
        File dir = new File(root(context, type), dirName);
        dir.mkdirs();
        return fileName == null ? dir.getAbsolutePath() : new File(dir, fileName).getAbsolutePath();
    }

    private static File root(Context context, int type) {
        File external = type == TYPE_EXTERNAL ? context.getExternalFilesDir(null) : null;
        return external != null ? external : context.getFilesDir();
    }
}
