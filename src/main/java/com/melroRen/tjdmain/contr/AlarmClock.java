package com.melroRen.tjdmain.contr;

public class AlarmClock {
    /** One of the watch's five alarms (clockId_int 0..4); weeks[i] != 0 repeats it on day i. */
    public static class AlarmClockData {
        public int clockId_int;
        public int clock_switch;
        public int hours;
        public int minutes;
        /** Snooze minutes. */
        public int interval;
        public byte[] weeks = new byte[8];
    }
}
