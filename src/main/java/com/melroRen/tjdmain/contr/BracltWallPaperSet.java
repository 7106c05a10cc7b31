package com.melroRen.tjdmain.contr;

public class BracltWallPaperSet {
    /** The custom dial's layout: where the time sits, what shows above and below it, its colour. */
    public static class WallPaperSetData {
        public int timePosition;
        public int timeTop;
        public int timeBottom;
        public int ContentColor;
        public int DialSelect;
        public int DefaultBg;
    }
}
