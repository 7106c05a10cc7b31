/*
 * Holds the user's age, gender, height and weight as ints, unlike L4M's text profile values.
 */
package com.melroRen.tjdmain.contr;

public class BrltUserParaSet {
    public static class UserParaSetData {
        public int mAge;
        /** 1 male, 0 female. */
        public int mGender;
        /** Centimetres. */
        public int mHeight;
        /** Kilograms. */
        public int mWeight;
    }
}
