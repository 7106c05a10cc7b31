package com.jieli.jl_rcsp.util;

import java.io.File;

/** Stand-in (JieLi RCSP, not served): finds update files on the phone. */
public class WatchFileUtil {
    /** The path of the first file in the folder whose name ends with the suffix; "" when none. */
    public static String obtainUpdateFilePath(String dirPath, String suffix) {
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().endsWith(suffix.toLowerCase())) {
                    return f.getPath();
                }
            }
        }
        return "";
    }
}
