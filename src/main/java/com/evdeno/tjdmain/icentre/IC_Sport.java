/*
 * Tracks one sport session in static state and turns position samples into track records for the
 * database. Reset binds the summary and history objects, reusing BaseDataList's shared ones when
 * present, and clears the running sums. StartTrack then stamps device code, track ID, name and
 * start time. Each UpdateTrackHis adds a sample to the sums, fills the history record and
 * recomputes the summary through UpdateTrackInfo. SaveTrackHis and SaveTrackInfo write the current
 * objects through the DO classes, and FinishTrack only clears the running flag. Every field is
 * static and public, so all callers share a single session.
 */
package com.evdeno.tjdmain.icentre;

import android.util.Log;

import com.google.gson.Gson;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.DevicePara;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 1、数据更新定时和确定定时(各项参与运动的指标)
 * 2、更新数据到相关的表
 */
public class IC_Sport {
    /**
     * Current history row; UpdateTrackHis overwrites it for every sample, so only the latest point
     * is held until SaveTrackHis writes it.
     */
    static public BaseDataList.UsrTrackHis mUsrTrackHis = null;
    /**
     * Summary of the current session; after Reset it may be the same object as
     * BaseDataList.mUsrTrackInfo.
     */
    static public BaseDataList.UsrTrackInfo mTrackInfo = null;
    /**
     * Timer created by Reset; its ss_MSec gives the start timestamp and the value returned by
     * End() is used as elapsed milliseconds.
     */
    static public TimeUtils.VtUpMTick mVtUpMTick = null;

    /**
     * Running totals since Reset: summed distance (divided by 1000 for mSumDist), summed heights,
     * and the sample count, which is kept as a float.
     */
    static public float mDistacneSum = 0f;
    static public float mheightSum = 0f;
    static public float mPointSum = 0f;

    /**
     * Scratch record filled by UpdateTrackTemp; Reset neither creates nor clears it.
     */
    static public BaseDataList.UsrTrackHis mUsrTrackTemp = null;
    /**
     * Latest signal strength, set by either sample update or by SetSignalLevel.
     */
    static public int mSignelLevl = 0;
    static public int mSportSt = 0;//运动状态 0=空闲 1=运动中;

    //初始化
    static public void Reset() {
        // Reuses BaseDataList's shared objects when they exist, so the reset() calls below also
        // clear those shared copies; a new VtUpMTick replaces the previous timer.
        if (BaseDataList.mUsrTrackInfo == null)
            mTrackInfo = new BaseDataList.UsrTrackInfo();
        else
            mTrackInfo = BaseDataList.mUsrTrackInfo;
        if (BaseDataList.mUsrTrackHis == null)
            mUsrTrackHis = new BaseDataList.UsrTrackHis();
        else
            mUsrTrackHis = BaseDataList.mUsrTrackHis;
        mVtUpMTick = new TimeUtils.VtUpMTick();
        mTrackInfo.reset();
        mUsrTrackHis.reset();
        mDistacneSum = 0f;
        mheightSum = 0f;
        mPointSum = 0f;
        mSignelLevl = 0;
        mSportSt = 0;
    }

    /**
     * Needs Reset to have run first, since it writes into mTrackInfo and reads mVtUpMTick.
     */
    static public void StartTrack(String trackName) {
        boolean isTFit = ICC_Contents.isTFitDev;
        String tempAddr = "";
        // For a TFit device no address is looked up and the code stays empty; a null address is
        // also stored as an empty string.
        if (!isTFit) {
            tempAddr = DevicePara.GetConnectedAddr();
        } else {
            tempAddr = "";
        }
        Log.e("sportdev", "IC_Sport---查询的tempAddr:" + tempAddr);
        if(tempAddr!=null){
            mTrackInfo.mAE_DevCode = tempAddr;
            Log.e("sportdev", "IC_Sport---111保存的 mTrackInfo.mAE_DevCode:" + mTrackInfo.mAE_DevCode);
        }else{
            mTrackInfo.mAE_DevCode = "";
            Log.e("sportdev", "IC_Sport---222保存的 mTrackInfo.mAE_DevCode:" + mTrackInfo.mAE_DevCode);
        }

        // ID and default name both come from ss_MSec: a value ending in 123 gives the name
        // testLine_xx123, and one ending in 005 gives testLine_xx5 without padding.
        mTrackInfo.mTrackID = "ID" + mVtUpMTick.ss_MSec;
        if (trackName == null)
            mTrackInfo.mTrackName = "testLine_xx" + mVtUpMTick.ss_MSec % 1000;
        else
            mTrackInfo.mTrackName = trackName;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The start time is stored as text in yyyy-MM-dd HH:mm:ss, the same pattern
        // UpdateTrackInfo_FIX parses back.
        mTrackInfo.mTrStartTim = sdf.format(mVtUpMTick.ss_MSec);

        mSportSt = 1;
    }

    /**
     * 获得当前运动数据的编号
     *
     * @return 当前运动数据的编号，没有时为null
     */
    static public String GetTrackID_now() {
        if (mTrackInfo != null)
            return mTrackInfo.mTrackID;
        else
            return null;
    }

    static public long UpdateTrackInfo() {
        Locale loc = new Locale("en", "US");
        DecimalFormat df2;
        DecimalFormat df1;

        df2 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df2.applyPattern("0.00");

        df1 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df1.applyPattern("0.0");

        // The value returned by End() is treated as elapsed milliseconds and returned to the
        // caller; the end time is taken from ee_MSec after that call.
        long lts = mVtUpMTick.End();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        mTrackInfo.mTrEndTim = sdf.format(mVtUpMTick.ee_MSec);
        // mPointSum is a float, so the count is stored as text such as 12.0.
        mTrackInfo.mTotalPoint = mPointSum + "";
        // Example: a distance sum of 1534 over lts = 600000 gives mSumDist 1.53, mAvrgSpeed 1534 /
        // 600 = 2.56 and mSumEnergy 1534 * 0.06 = 92.0; the long division cuts elapsed time to
        // whole seconds first.
        mTrackInfo.mSumDist = df2.format(mDistacneSum / 1000);
        mTrackInfo.mAvrgSpeed = df2.format(mDistacneSum / (lts / 1000));
        // Average height is the summed heights over the sample count, e.g. 300 / 12 = 25.0.
        mTrackInfo.mAvrgHeight = df1.format(mheightSum / mPointSum);
        mTrackInfo.mSumEnergy = df1.format(mDistacneSum * 0.06);
        return lts;
    }

    /**
     * mTrackInfo:运动数据信息汇总
     * 开始时间是以mTrackInfo中已存在的开始时间，结束时间根据传入的时间计算
     *
     * @param runTime 运动时间，单位秒，非毫秒
     * @return runTime对应的毫秒
     * @throws ParseException 开始时间无法解析时
     */
    static public long UpdateTrackInfo_FIX(int runTime) throws ParseException {
        Locale loc = new Locale("en", "US");
        DecimalFormat df2;
        DecimalFormat df1;

        df2 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df2.applyPattern("0.00");

        df1 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df1.applyPattern("0.0");

        // Elapsed time comes from runTime seconds instead of the timer: runTime 600 gives 600000
        // ms and an end time ten minutes after the stored start.
        long lts = runTime * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String startTime = mTrackInfo.mTrStartTim;
        TJDLog.log("startTime = " + startTime);
        // parse throws ParseException when mTrStartTim is not in the yyyy-MM-dd HH:mm:ss form
        // written by StartTrack.
        long startTimestamp = sdf.parse(startTime).getTime();
        TJDLog.log("startTimestamp = " + startTimestamp);

        mTrackInfo.mTrEndTim = sdf.format(startTimestamp + lts);
        mTrackInfo.mTotalPoint = mPointSum + "";
        mTrackInfo.mSumDist = df2.format(mDistacneSum / 1000);
        mTrackInfo.mAvrgSpeed = df2.format(mDistacneSum / (lts / 1000));
        mTrackInfo.mAvrgHeight = df1.format(mheightSum / mPointSum);
        mTrackInfo.mSumEnergy = df1.format(mDistacneSum * 0.06);
        return lts;
    }

    static public void SaveTrackInfo() {
        UsrTrackInfoDO mTrackInfoDO = new UsrTrackInfoDO();
        // Nothing is written when there is no summary; UsrTrackInfoDO performs the save.
        if (mTrackInfo != null) {
            TJDLog.log("即将保存的运动数据 修复前：" + new Gson().toJson(mTrackInfo));
            mTrackInfoDO.save(mTrackInfo);
        }
    }

    static public void SaveTrackInfo(BaseDataList.UsrTrackInfo trackInfo) {
        UsrTrackInfoDO mTrackInfoDO = new UsrTrackInfoDO();
        if (trackInfo != null) {
            mTrackInfoDO.save(trackInfo);
        }
    }

    /**
     * 根据设备code和运动数据id从数据库获取运动数据
     *
     * @param AE_DevCode 设备code
     * @param trackId    运动数据id
     * @return UsrTrackInfo
     */
    static public BaseDataList.UsrTrackInfo GetTrackInfo(String AE_DevCode, String trackId) {
        UsrTrackInfoDO mTrackInfoDO = new UsrTrackInfoDO();
        // Looks up by device code plus track ID, the same pair StartTrack places in mTrackInfo.
        BaseDataList.UsrTrackInfo usrTrackInfo = mTrackInfoDO.get(AE_DevCode, trackId);
        return usrTrackInfo;
    }

    static public void UpdateTrackHis(String AE_DevCode, BData_Ext.LocalData sp, float distance) {
        // Sums are updated before UpdateTrackInfo runs at the end, so the recomputed summary
        // includes this sample.
        mPointSum++;
        mDistacneSum += distance;

        mheightSum += sp.HeightD;
        Locale loc = new Locale("en", "US");
        DecimalFormat df6 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df6.applyPattern("0.000000");

        DecimalFormat df2 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df2.applyPattern("0.00");

        DecimalFormat df1 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df1.applyPattern("0.0");

        DecimalFormat df0 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df0.applyPattern("0");

        // Device code and track ID are copied from mTrackInfo, so StartTrack must have run; the
        // record time is the current wall clock, not a time carried by the sample.
        mUsrTrackHis.mAE_DevCode = mTrackInfo.mAE_DevCode;
        mUsrTrackHis.mTrackID = mTrackInfo.mTrackID;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        mUsrTrackHis.mRcdTime = sdf.format(System.currentTimeMillis());
        // Coordinates keep six decimals, speed two, height and angle one, and StartNumI none.
        mUsrTrackHis.mLon = df6.format(sp.lngD);
        mUsrTrackHis.mLat = df6.format(sp.latD);
        mUsrTrackHis.mSpeed = df2.format(sp.SpeedF);
        mUsrTrackHis.mHeight = df1.format(sp.HeightD);
        mUsrTrackHis.mAngle = df1.format(sp.AngleF);
        mUsrTrackHis.mStarNum = df0.format(sp.StartNumI);
        mSignelLevl = sp.SignalStrength;

        UpdateTrackInfo();
    }

    static public void UpdateTrackTemp(String AE_DevCode, BData_Ext.LocalData sp, float d) {
        Locale loc = new Locale("en", "US");
        DecimalFormat df6 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df6.applyPattern("0.000000");

        DecimalFormat df2 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df2.applyPattern("0.00");

        DecimalFormat df1 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df1.applyPattern("0.0");

        DecimalFormat df0 = (DecimalFormat) NumberFormat.getNumberInstance(loc);
        df0.applyPattern("0");

        // mUsrTrackTemp must already hold an object; unlike UpdateTrackHis, this fills it without
        // touching the running sums or the summary.
        mUsrTrackTemp.mAE_DevCode = mTrackInfo.mAE_DevCode;
        mUsrTrackTemp.mTrackID = mTrackInfo.mTrackID;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        mUsrTrackTemp.mRcdTime = sdf.format(System.currentTimeMillis());
        mUsrTrackTemp.mLon = df6.format(sp.lngD);
        mUsrTrackTemp.mLat = df6.format(sp.latD);
        mUsrTrackTemp.mSpeed = df2.format(sp.SpeedF);
        mUsrTrackTemp.mHeight = df1.format(sp.HeightD);
        mUsrTrackTemp.mAngle = df1.format(sp.AngleF);
        mUsrTrackTemp.mStarNum = df0.format(sp.StartNumI);
        mSignelLevl = sp.SignalStrength;
    }

    /**
     * 保存运动数据历史记录
     */
    static public void SaveTrackHis() {
        UsrTrackHisDO mUsrTrackHisDO = new UsrTrackHisDO();
        // Because UpdateTrackHis overwrites the same object, this has to run after each update for
        // every point to be kept.
        if (mUsrTrackHis != null) {
            mUsrTrackHisDO.save(mUsrTrackHis);
        }
    }

    static public void SaveTrackHis(BaseDataList.UsrTrackHis trackHis) {
        UsrTrackHisDO mUsrTrackHisDO = new UsrTrackHisDO();
        if (trackHis != null) {
            mUsrTrackHisDO.save(trackHis);
        }
    }


    static public void FinishTrack() {
        // Only clears the running flag; nothing is saved here, so SaveTrackInfo has to be called
        // separately.
        mSportSt = 0;
    }

    static public void SetSignalLevel(int levl) {
        mSignelLevl = levl;
    }

    static public String SpeedToKMSpeepT(float mSpeed) {
        float mSingleKM = 0;
        // Treats the speed as distance per second and gives the seconds for 1000 units: 2.5 gives
        // 400 s, shown as 6'40"; zero or negative speed gives 0'0".
        if (mSpeed > 0) mSingleKM = 1000f / mSpeed;

        int min = (int) (mSingleKM / 60);
        int sec = (int) (mSingleKM % 60);

        return min + "'" + sec + "\"";
    }
}
