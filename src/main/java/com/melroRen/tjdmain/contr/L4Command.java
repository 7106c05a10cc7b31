package com.melroRen.tjdmain.contr;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.BData_Ext;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.ctrls.RefreshWeather;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The watch's commands (frames: BtPP_CH). A command that returns text returns "OK" when it went
 * out, "ConnectionUnnormal" when no watch is connected, "AreSynchronized" while a sync runs and
 * "TryAgainLater" while the answer to another command is awaited; one that returns a number
 * returns 0, -3, -2 and -1 for the same. The watch's answer reaches the result listeners later
 * (L4M.SetResultListener): On_Result(type, state, data) as listed in BtPP_CH.
 */
public class L4Command {
    /** Sends a command whose answer is awaited (3 s). */
    private static int cmd(String name, String payload) {
        if (BTPP_WKR.SyS_TWType == 2) {
            return -2;
        }
        return BTManager.getInstance().OCmder(1, 1, name, payload, 3000);
    }

    /** Sends frames the watch doesn't answer. */
    private static int oneWay(String name, String[] frames) {
        return BTManager.getInstance().OCmd(1, name, frames, 0);
    }

    private static String text(int result) {
        switch (result) {
            case 0:
                return "OK";
            case -2:
                return "AreSynchronized";
            case -1:
                return "TryAgainLater";
            default:
                return "ConnectionUnnormal";
        }
    }

    private static String send(String name, String payload) {
        return text(cmd(name, payload));
    }

    private static String hex(int... bytes) {
        return BtPP_CH.hex(bytes);
    }

    //=== settings =============================================================
    /** Answer: 25@01 with the frame "5A0625..." as state. */
    public static String TargetStepSet(int steps) {
        String ret = send(BtPP_CH.CMD_Brlt_TargetSet, String.format(Locale.US, "%08X", steps));
        if (ret.equals("OK")) {
            BData_Ext.setTarget(steps);
        }
        return ret;
    }

    public static String Brlt_UserParaSet(BrltUserParaSet.UserParaSetData data) {
        return send(BtPP_CH.CMD_Brlt_UserParaSet, hex(data.mAge, data.mGender, data.mHeight, data.mWeight));
    }

    /** Sets the listener and asks for the units; answer GetLANG, Data, BracltLangSet.LangSetData. */
    public static int Brlt_LANGGet(L4M.BTResultListenr listener) {
        L4M.SetResultListener(listener);
        return cmd(BtPP_CH.CMD_Brlt_LANGGet, "");
    }

    public static String Brlt_LANGSet(TimeUnitSet.TimeUnitSetData data) {
        return send(BtPP_CH.CMD_Brlt_LANGSet, hex(data.Sett1, data.Sett2, data.Sett3));
    }

    /** The phone's language code ("en"); answer SetLanguage, OK. */
    public static String SynLanguage(String language) {
        return send(BtPP_CH.CMD_Brlt_LanguageSet, Hex.Bytes2HexStr_f(language.getBytes(StandardCharsets.US_ASCII)));
    }

    public static String SedentarySet(BractletSedentarySet.SedentarySetData data) {
        return send(BtPP_CH.CMD_Brlt_SedentarySet, hex(data.allminutes >> 8, data.allminutes));
    }

    public static String DrinkSet(BractletDrinkSet.DrinkSetData data) {
        return send(BtPP_CH.CMD_Brlt_DrinkSet, hex(data.allminutes >> 8, data.allminutes));
    }

    public static String Brlt_FuncSet(BractletFuncSet.FuncSetData data) {
        int bits = (data.mSW_manage ? 0x01 : 0) | (data.mSW_sed ? 0x02 : 0) | (data.mSW_drink ? 0x04 : 0)
                | (data.mSW_camera ? 0x08 : 0) | (data.mSW_antilost ? 0x10 : 0) | (data.mSw_realtime_hr ? 0x20 : 0)
                | (data.mSw_sleep_time ? 0x40 : 0);
        return send(BtPP_CH.CMD_Brlt_FuncSet, hex(bits >> 8, bits));
    }

    public static String AlarmClockSet(AlarmClock.AlarmClockData data) {
        int weeks = 0;
        for (int i = 0; data.weeks != null && i < data.weeks.length && i < 8; i++) {
            if (data.weeks[i] != 0) {
                weeks |= 1 << i;
            }
        }
        return send(BtPP_CH.CMD_Brlt_AlarmClockSet,
                hex(data.clockId_int, data.clock_switch, data.hours, data.minutes, data.interval, weeks));
    }

    /** Answer: GetRealtiemeHr, Data, RealtimeHr. */
    public static String Brlt_RealtimeHrGet() {
        return send(BtPP_CH.CMD_Brlt_RealtimeHrGet, "");
    }

    public static String Brlt_RealtimeHrSet(RealtimeHr hr) {
        return send(BtPP_CH.CMD_Brlt_RealtimeHrSet,
                hex(hr.isEnable ? 1 : 0, hr.startHour, hr.startMinute, hr.endHour, hr.endMinute, hr.space));
    }

    /** The time the watch's screen stays on, in seconds; answer 1B@01 with the frame "5A061B01..." as state. */
    public static String Brlt_LightTimeSet(int seconds) {
        return send(BtPP_CH.CMD_Brlt_LightTimeSet, hex(seconds));
    }

    /** Sets the listener and asks for the dial settings; answer 2E@00 with the frame "5A0B2E00...". */
    public static String DialInfoGet(L4M.BTResultListenr listener) {
        L4M.SetResultListener(listener);
        return send(BtPP_CH.CMD_Brlt_DialGet, "");
    }

    /** Answer: 2E@01 with the frame "5A062E01..." as state. */
    public static String DialInfoSet(BracltWallPaperSet.WallPaperSetData data) {
        return send(BtPP_CH.CMD_Brlt_DialSet, hex(data.timePosition, data.timeTop, data.timeBottom,
                data.ContentColor, data.DialSelect, data.DefaultBg));
    }

    /** Today's weather; answer SetTjdWeather, OK. */
    public static String SynTjdWeatherSet(BracltWeatherSet.WeatherSetData weather) {
        String city = weather.wCityName == null ? "" : weather.wCityName;
        while (city.getBytes(StandardCharsets.UTF_8).length > 12) {
            city = city.substring(0, city.offsetByCodePoints(city.length(), -1));
        }
        return send(BtPP_CH.CMD_Brlt_WeatherSet, hex(weather.wType, weather.wCurrent, weather.wHypothermia,
                weather.wMegathermal) + utf8(city));
    }

    /** The forecast's first three days; answer SetTjdWeather, OK. */
    public static String SynTjdWeatherSet(List<RefreshWeather.NewWeatherBean> days) {
        int n = Math.min(3, days.size());
        StringBuilder payload = new StringBuilder(hex(n));
        for (int i = 0; i < n; i++) {
            RefreshWeather.NewWeatherBean day = days.get(i);
            payload.append(hex(day.wType, day.wHypothermia, day.wMegathermal));
        }
        return send(BtPP_CH.CMD_Brlt_Weather3Set, payload.toString());
    }

    //=== data =================================================================
    /** Today's steps by hour; answer SetStepData, OK after the last of 24 frames "5A0E1104...". */
    public static String GetToday() {
        return send(BtPP_CH.CMD_Brlt_Today, "");
    }

    /** The stored SpO2 readings; answer GetBldOxygen, OK. */
    public static String GetBldOxyGen() {
        return send(BtPP_CH.CMD_Brlt_GetBldOxygen, "");
    }

    /**
     * Starts (on) or stops a measurement on the watch, kind 1 HR, 2 BP, 3 SpO2; answer 0F@0k with
     * the frame, then the reading (BtPP_CH).
     */
    public static int Measure(int kind, boolean on) {
        String name = hex(0x0F) + "@" + hex(kind);
        return on ? cmd(name, "01") : oneWay(name, new String[]{BtPP_CH.frame(name, "00")});
    }

    //=== actions ==============================================================
    /** The watch rings; answer FindDev, OK. */
    public static int FindDev() {
        return cmd(BtPP_CH.CMD_Brlt_FindDev, "");
    }

    /** Tells the watch that asked for the phone that it rings. */
    public static String ResponseAppSet() {
        return text(oneWay(BtPP_CH.CMD_Brlt_FindPhone, new String[]{BtPP_CH.frame(BtPP_CH.CMD_Brlt_FindPhone, "01")}));
    }

    /** Tells the watch that the phone stopped ringing. */
    public static String StopAppSet() {
        return text(oneWay(BtPP_CH.CMD_Brlt_FindPhone, new String[]{BtPP_CH.frame(BtPP_CH.CMD_Brlt_FindPhone, "00")}));
    }

    public static String CameraOn() {
        return text(oneWay(BtPP_CH.CMD_Brlt_Camera, new String[]{BtPP_CH.frame(BtPP_CH.CMD_Brlt_Camera, "01")}));
    }

    public static String CameraOff() {
        return text(oneWay(BtPP_CH.CMD_Brlt_Camera, new String[]{BtPP_CH.frame(BtPP_CH.CMD_Brlt_Camera, "00")}));
    }

    //=== messages =============================================================
    /** A notification of app 1 QQ .. 11 WhatsApp Business. */
    public static String SendPushContent(int app, String title, String text) {
        return message(app, utf8(title) + "00" + utf8(text));
    }

    public static String SendSMSInstruction(String name, String body) {
        return message(0x20, utf8(name) + "00" + utf8(body));
    }

    /** A ringing call: the caller's name or number as the hex of its UTF-8. */
    public static String SendPhoneInstruction(String nameHex) {
        return message(0x21, nameHex == null ? "" : nameHex.toUpperCase(Locale.US));
    }

    private static String utf8(String s) {
        return Hex.Bytes2HexStr_f((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
    }

    /** Frames 19@kk tt ii, 14 bytes each, of at most 240 bytes of the message. */
    private static String message(int kind, String payloadHex) {
        String p = payloadHex.length() > 480 ? payloadHex.substring(0, 480) : payloadHex;
        int total = Math.max(1, (p.length() + 27) / 28);
        String name = hex(0x19) + "@" + hex(kind);
        List<String> frames = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            frames.add(BtPP_CH.frame(name, hex(total, i + 1) + p.substring(i * 28, Math.min(p.length(), i * 28 + 28))));
        }
        return text(oneWay(name, frames.toArray(new String[0])));
    }

    /** Writes the bytes as they are to the JieLi channel (AE01). */
    public static void sendJieLiData(byte[] data) {
        BTManager.getInstance().SendData_direct_JIELI(data);
    }
}
