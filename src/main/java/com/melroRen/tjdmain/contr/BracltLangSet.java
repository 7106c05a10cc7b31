/*
 * Carries the watch's distance and time display modes as two int codes.
 */
package com.melroRen.tjdmain.contr;

public class BracltLangSet {
    public static class LangSetData {
        /** 0 metric, 1 imperial. */
        public int mDisUnit;
        /** 0 24-hour, 1 12-hour. */
        public int mTimeUnit;
    }
}
