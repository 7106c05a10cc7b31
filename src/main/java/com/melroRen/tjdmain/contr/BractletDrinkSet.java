package com.melroRen.tjdmain.contr;

public class BractletDrinkSet {
    public static class DrinkSetData {
        /** Reminder interval in minutes. */
        public int allminutes;
    }
}
