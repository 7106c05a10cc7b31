/*
 * Carries the watch's on/off function switches as plain booleans, each false until something sets
 * it.
 */
package com.melroRen.tjdmain.contr;

public class BractletFuncSet {
    /** The watch's function switches. */
    public static class FuncSetData {
        public boolean mSW_manage;
        public boolean mSW_sed;
        public boolean mSW_drink;
        public boolean mSW_camera;
        public boolean mSW_antilost;
        public boolean mSw_realtime_hr;
        public boolean mSw_sleep_time;
    }
}
