package com.melroRen.tjdmain.db.enity;

/**
 * One SpO2 reading (BldOxyGenDaoImpl): the percent as text, its day "yyyy-MM-dd" and its time
 * "yyyy-MM-dd HH:mm:ss".
 */
public class BldOxyGenData {
    private final String mBldOxyGen;
    private final String mDateTime;

    public BldOxyGenData(String bldOxyGen, String dateTime) {
        mBldOxyGen = bldOxyGen;
        mDateTime = dateTime;
    }

    public String getmBldOxyGen() {
        return mBldOxyGen;
    }

    public String getmDate() {
        return mDateTime.substring(0, 10);
    }

    public String getmDateTime() {
        return mDateTime;
    }
}
