package com.melroRen.tjdmain.utils;

/**
 * The app's folders (GetPath), as the app's own FileUtils gives them.
 */
public class FileUtils extends com.evdeno.lefun.utils.FileUtils {
}
