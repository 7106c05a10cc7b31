package com.evdeno.lefun.jieli;

/** Small helpers of the JieLi screens. */
public class AppUtil {
    /** The file's name: what follows the path's last "/" (the path when there is none). */
    public static String getFileNameByPath(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
