package com.melroRen.tjdmain.contr;

public class TimeUnitSet {
    /** Sett1 reserved (0), Sett2 time 0 24-hour / 1 12-hour, Sett3 unit 0 metric / 1 imperial. */
    public static class TimeUnitSetData {
        public int Sett1;
        public int Sett2;
        public int Sett3;
    }
}
