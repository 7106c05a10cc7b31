package com.melroRen.tjdmain.contr;

public class BractletSedentarySet {
    public static class SedentarySetData {
        /** Reminder interval in minutes. */
        public int allminutes;
    }
}
