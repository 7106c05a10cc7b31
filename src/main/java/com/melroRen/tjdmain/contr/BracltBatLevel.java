/*
 * Holds the watch's battery level, as a percent in one int.
 */
package com.melroRen.tjdmain.contr;

public class BracltBatLevel {
    public static class BatLevel {
        /** Percent. */
        public int batlevel;
    }
}
