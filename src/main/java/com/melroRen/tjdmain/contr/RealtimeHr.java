package com.melroRen.tjdmain.contr;

/**
 * The watch's periodic heart-rate measuring: on or off, the daily window, every space minutes.
 */
public class RealtimeHr {
    public boolean isEnable;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public int space;
}
