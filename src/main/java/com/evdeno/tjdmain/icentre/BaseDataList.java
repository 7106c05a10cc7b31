package com.evdeno.tjdmain.icentre;

/**
 * The record types of the watch data as the screens read them (all text, as stored), and the
 * current objects: the connected watch's info and the running sport track.
 */
public class BaseDataList {
    public static AE_DevInfo mAE_DevInfo = null;
    public static UsrTrackInfo mUsrTrackInfo = null;
    public static UsrTrackHis mUsrTrackHis = null;

    /** A watch's device report; the fields are null until the watch sent one. */
    public static class AE_DevInfo {
        public String mAE_DevCode;
        public String mDevType;
        public String mHWVer;
        public String mSWVer;
        public String mVendor;
        public int mPlatform;
        public int mFunction;
        public String mOtherFunction;
    }

    public static class UsrTrackInfo {
        public String mAE_DevCode;
        public String mTrackID;
        public String mTrackName;
        public String mTrStartTim;
        public String mTrEndTim;
        public String mTotalPoint;
        public String mSumDist;
        public String mAvrgSpeed;
        public String mAvrgHeight;
        public String mSumEnergy;

        /** No track: the figures read as zero (the sport screen shows them from the start). */
        public void reset() {
            mAE_DevCode = mTrackID = mTrackName = mTrStartTim = mTrEndTim = null;
            mTotalPoint = "0";
            mSumDist = mAvrgSpeed = "0.00";
            mAvrgHeight = mSumEnergy = "0.0";
        }
    }

    public static class UsrTrackHis {
        public String mAE_DevCode;
        public String mTrackID;
        public String mRcdTime;
        public String mLon;
        public String mLat;
        public String mSpeed;
        public String mHeight;
        public String mAngle;
        public String mStarNum;

        /** No point yet: speed and height read as zero. */
        public void reset() {
            mAE_DevCode = mTrackID = mRcdTime = mLon = mLat = null;
            mSpeed = "0.00";
            mHeight = mAngle = "0.0";
            mStarNum = "0";
        }
    }

    /** One heart-rate reading: "72" at "yyyy-MM-dd HH:mm:ss". */
    public static class AE_HrtDDat {
        public String mHrtRate;
        public String mMsrTime;
    }

    /** One sleep stage starting at mRcdTime, lasting until the next: "0" awake, "1" light, "2" deep. */
    public static class AE_SlpTHis {
        public String mRcdTime;
        public String mSlpMode;
    }

    /** Lowest and highest blood pressure of a period, high (H) and low (L) values in mmHg. */
    public static class BpDataCount {
        public int minValueH;
        public int minValueL;
        public int maxValueH;
        public int maxValueL;
    }
}
