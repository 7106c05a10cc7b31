package com.evdeno.tjdmain.devices.btv1;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.db.AE_BldOxyGenDDO;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_SlpTHisDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.icentre.ICC_MSwitcher;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltBatLevel;
import com.melroRen.tjdmain.contr.BracltLangSet;
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.BractletFuncSet;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.BrltUserParaSet;
import com.melroRen.tjdmain.contr.RealtimeHr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * The watch protocol: command atoms, the frame builder, the reply parser and the multi-packet
 * counters that BTPP_WKR runs its transactions on.
 *
 * A command is named "HH@SS": its command byte and sub byte in hex. The app writes
 * AB len cmd sub payload, the watch answers 5A len cmd sub payload with the same cmd and sub
 * (len is the whole frame's length in bytes, at most 20; no checksum; values big-endian). A list
 * comes as packets 5A len cmd sub tt ii ..., tt packets in all, ii counting from 1 (tt 0: no
 * record); the reply is complete when ii reaches tt. "ack" below is 5A 06 cmd sub st 00, st 1 =
 * done (state "OK"), 0 = refused ("Fail"). What is marked * is fixed by the app's own code (of
 * 21@01, 39@00 and 45@00 only the name); the rest is chosen here, and the watch stand-in
 * (stubs/host/watch) speaks the same.
 *
 * name   what                app -> watch                        watch -> app                              On_Result(type, state, data)
 * 01@52* link                AB 04 01 52                         -
 * 02@01  battery             AB 04 02 01                         5A 05 02 01 pct                           GetBatLevel, Data, BracltBatLevel.BatLevel
 * 03@01  device report       AB 04 03 01                         5A 0F 03 01 T3 T2 T1 T0 hw sw V1 V0 pf F1 F0   GetDevInfo, Data, BaseDataList.AE_DevInfo
 *        (type code T decimal "41313001"; hw, sw tenths: 19 = "1.9"; vendor V decimal; platform pf 0 its own,
 *        1 JieLi, 2 Realtek DFU, 3 Phy, 4 Telink; function bits F, see Dev.IsFunction)
 * 04@01  set clock           AB 0B 04 01 YY MM DD hh mm ss wd    ack (YY = year - 2000, wd 1 Monday..7)    SetDateTime, OK
 * 05@01  set user            AB 08 05 01 age sex cm kg           ack (sex 1 male, 0 female)                SetUserPara, OK
 * 05@02  get user            AB 04 05 02                         5A 08 05 02 age sex cm kg                 GetUserPara, Data, BrltUserParaSet.UserParaSetData
 * 06@01  set units           AB 07 06 01 s1 time unit            ack (time 0 24 h, 1 12 h; unit 0 metric)  SetLANG, OK
 * 06@02  get units           AB 04 06 02                         5A 07 06 02 s1 time unit                  GetLANG, Data, BracltLangSet.LangSetData
 * 07@01  set language        AB nn 07 01 ASCII code ("en")       ack                                       SetLanguage, OK
 * 08@01  set switches        AB 06 08 01 b1 b0                   ack                                       SetFunc, OK
 * 08@02  get switches        AB 04 08 02                         5A 06 08 02 b1 b0                         GetFunc, Data, BractletFuncSet.FuncSetData
 *        (bits: 0 hand light, 1 sedentary, 2 drink, 3 camera, 4 anti-lost, 5 realtime HR, 6 sleep time)
 * 09@01  set sedentary       AB 06 09 01 m1 m0 (minutes)         ack                                       SetSedentary, OK
 * 09@02  get sedentary       AB 04 09 02                         5A 06 09 02 m1 m0                         GetSedentary, Data, BractletSedentarySet.SedentarySetData
 * 0A@01  set drink           AB 06 0A 01 m1 m0                   ack                                       SetDrink, OK
 * 0A@02  get drink           AB 04 0A 02                         5A 06 0A 02 m1 m0                         GetDrink, Data, BractletDrinkSet.DrinkSetData
 * 0B@01  BT3.0 MAC           AB 04 0B 01                         5A 0A 0B 01 m5 .. m0                      GetMacAdress, "AA:BB:CC:DD:EE:FF"
 * 0C@01  set alarm           AB 0A 0C 01 id on hh mm iv wk       ack (wk bit i = weeks[i])                 SetAlarmClock, OK
 * 0D@01  find watch          AB 04 0D 01                         ack                                       FindDev, OK
 * 0E@01  find phone          -                                   5A 05 0E 01 01 (the watch asks)           broadcast ToUi, ToUi_D1 "FindPhone_Ring"
 * 0E@02  find phone answer   AB 05 0E 02 01 ringing, 00 stopped  -
 * 0F@tt  measuring*          AB 05 0F tt on (1 start, 0 stop)    5A 06 0F tt st 00 (tt 1 HR, 2 BP, 3 SpO2; st 0 failed, 1 measuring)   0F@tt, frame
 *        measured (chosen here, as the start) 5A 06 0F tt 02 value, BP 5A 07 0F 02 02 high low (saved as a record of now)   0F@tt, frame
 * 10@01  day totals          AB 05 10 01 dd (0 today, 1 ..)      5A 0F 10 01 dd S3..S0 D3..D0 K1 K0        SetStepData, OK (steps, metres, kcal)
 * 11@01  steps by hour       AB 05 11 01 dd                      24 packets 5A 0E 11 01 tt ii dd hh S1 S0 D1 D0 K1 K0   SetStepData, OK
 * 11@04* today by hour       AB 04 11 04                         24 packets 5A 0E 11 04 tt ii 00 hh S1 S0 D1 D0 K1 K0   SetStepData, OK
 * 12@01  sleep totals        AB 05 12 01 dd                      5A 0B 12 01 dd deep2 light2 awake2 (min)  GetSleepData, OK
 * 13@01  sleep stages        AB 05 13 01 dd (night ending dd)    5A nn 13 01 tt ii {YY MM DD hh mm mode}x1..2 (0 awake 1 light 2 deep)   GetSleepData, OK
 * 14@01  heart rates         AB 04 14 01                         5A nn 14 01 tt ii {YY MM DD hh mm bpm}x1..2   GetHearate, OK
 * 15@01  blood pressures     AB 04 15 01                         5A nn 15 01 tt ii {YY MM DD hh mm high low}x1..2   GetBldPress, OK
 * 16@01  SpO2                AB 04 16 01                         5A nn 16 01 tt ii {YY MM DD hh mm pct}x1..2   GetBldOxygen, OK
 * 17@01  set realtime HR     AB 0A 17 01 on sh sm eh em space    ack                                       SetRealtiemeHr, OK
 * 17@02  get realtime HR     AB 04 17 02                         5A 0A 17 02 on sh sm eh em space          GetRealtiemeHr, Data, RealtimeHr
 * 18@01  camera mode         AB 05 18 01 01 on, 00 off           -
 * 18@02  camera control      -                                   5A 05 18 02 01 open, 02 shutter           PatchCommandListenHelper; else 18@02, frame
 * 19@kk  message             AB nn 19 kk tt ii up to 14 bytes    -   kk app 1..11, 20 SMS, 21 call; the UTF-8 of title 00 text, at most 240 bytes
 * 1A@01  weather             AB nn 1A 01 type now low high city  ack (signed degrees; city UTF-8, 12 bytes at most)  SetTjdWeather, OK
 * 1A@02  3-day weather       AB nn 1A 02 n {type low high}xn     ack (n 1..3, today first)                 SetTjdWeather, OK
 * 1B@01  screen-on time      AB 05 1B 01 ss (seconds)            ack                                       1B@01, frame
 * 21@01* phone type          AB 05 21 01 02 (Android)            ack                                       21@01, OK
 * 25@01* step goal           AB 08 25 01 G3 .. G0                5A 06 25 01 st 00                         25@01, frame
 * 2E@00* dial settings       AB 04 2E 00                         5A 0B 2E 00 pos top bottom color dial bg 00   2E@00, frame
 * 2E@01* set dial            AB 0A 2E 01 pos top bottom color dial bg   5A 06 2E 01 st 00                  2E@01, frame
 * 30@01  file start          AB 0D 30 01 kk S3..S0 C3..C0         5A 06 30 01 st 00 (1 ready, 0 refused)    -   (ctrls.FilePush, through BTManager's IO callback)
 *        (kk 1 contacts, 2 dial file, 3 wallpaper, 4 firmware; S the size in bytes, C its CRC-32)
 * 30@02  file data           AB nn 30 02 i2 i1 i0 + 1..13 bytes   -   (packet i from 0, each when the last write completed)
 * 30@03  file end            AB 04 30 03                          5A 06 30 03 st 00 (1 stored, 0 size or CRC wrong)   -
 * 39@00* screen size         AB 04 39 00                         5A 0B 39 00 type W1 W0 H1 H0 size*10 00   DEVICE_SIZE, Data, Map type width height size
 * 45@00* screen dimension    AB 04 45 00                         5A 08 45 00 type D1 D0 size*10            DEVICE_DIMENSION, OK, Map type dimension size
 * 50@tt* QR code             AB nn 50 tt total idx data          -   (QRPushHelper)
 * 51@00* feature report      AB 04 51 00                         5A 14 51 b3 b4 + 15 bytes 00 (no sub byte; bits: OtherFunctionUtils)   OtherFunction, Data, frame
 *
 * Every listener also gets each frame through Pro(SI_CMD_PARSER, 1, frame), a frame that doesn't
 * parse gives (ERROR, FrameErr, frame), and a command unanswered within its time (ERROR, TIMEOUT).
 */
public class BtPP_CH {
    public static final int SI_CMDATOM = 1;
    public static final int SI_CMD_PARSER = 2;
    public static final int SI_PPTW = 3;

    /** The packets of the list being received: tt and ii of its last packet (0, 0: none). */
    public static int mtatal = 0;
    public static int midx = 0;
    /** The name of the last frame parsed. */
    public static String RecCMD = "";

    public static final String CMD_Brlt_BatLevel = "02@01";
    public static final String CMD_Brlt_DevInfo = "03@01";
    public static final String CMD_Brlt_TimeSet = "04@01";
    public static final String CMD_Brlt_UserParaSet = "05@01";
    public static final String CMD_Brlt_UserParaGet = "05@02";
    public static final String CMD_Brlt_LANGSet = "06@01";
    public static final String CMD_Brlt_LANGGet = "06@02";
    public static final String CMD_Brlt_LanguageSet = "07@01";
    public static final String CMD_Brlt_FuncSet = "08@01";
    public static final String CMD_Brlt_FuncGet = "08@02";
    public static final String CMD_Brlt_SedentarySet = "09@01";
    public static final String CMD_Brlt_SedentaryGet = "09@02";
    public static final String CMD_Brlt_DrinkSet = "0A@01";
    public static final String CMD_Brlt_DrinkGet = "0A@02";
    public static final String CMD_Brlt_Mac30 = "0B@01";
    public static final String CMD_Brlt_AlarmClockSet = "0C@01";
    public static final String CMD_Brlt_FindDev = "0D@01";
    public static final String CMD_Brlt_FindPhone = "0E@02";
    public static final String CMD_Brlt_PedoTotalDat = "10@01";
    public static final String CMD_Brlt_PedoTimeDat = "11@01";
    public static final String CMD_Brlt_Today = "11@04";
    public static final String CMD_Brlt_SleepTotalDat = "12@01";
    public static final String CMD_Brlt_sleepTimeDat = "13@01";
    public static final String CMD_Brlt_GetHearate = "14@01";
    public static final String CMD_Brlt_GetBldPress = "15@01";
    public static final String CMD_Brlt_GetBldOxygen = "16@01";
    public static final String CMD_Brlt_RealtimeHrSet = "17@01";
    public static final String CMD_Brlt_RealtimeHrGet = "17@02";
    public static final String CMD_Brlt_Camera = "18@01";
    public static final String CMD_Brlt_WeatherSet = "1A@01";
    public static final String CMD_Brlt_Weather3Set = "1A@02";
    public static final String CMD_Brlt_LightTimeSet = "1B@01";
    public static final String CMD_Brlt_TargetSet = "25@01";
    public static final String CMD_Brlt_DialGet = "2E@00";
    public static final String CMD_Brlt_DialSet = "2E@01";

    private static final HashMap<String, PP_CMD_ATOM> atoms = new HashMap<>();
    private static int SaveExt_Mode = 0;
    private static Itf_SaveExt_DO SaveExt_DO = null;

    static {
        for (String name : new String[]{CMD_Brlt_BatLevel, CMD_Brlt_DevInfo, CMD_Brlt_UserParaGet, CMD_Brlt_LANGSet,
                CMD_Brlt_LANGGet, CMD_Brlt_LanguageSet, CMD_Brlt_FuncSet, CMD_Brlt_FuncGet, CMD_Brlt_SedentarySet,
                CMD_Brlt_SedentaryGet, CMD_Brlt_DrinkSet, CMD_Brlt_DrinkGet, CMD_Brlt_Mac30, CMD_Brlt_AlarmClockSet,
                CMD_Brlt_FindDev, CMD_Brlt_FindPhone, CMD_Brlt_PedoTotalDat, CMD_Brlt_PedoTimeDat, CMD_Brlt_Today,
                CMD_Brlt_SleepTotalDat, CMD_Brlt_sleepTimeDat, CMD_Brlt_GetHearate, CMD_Brlt_GetBldPress,
                CMD_Brlt_GetBldOxygen, CMD_Brlt_RealtimeHrSet, CMD_Brlt_RealtimeHrGet, CMD_Brlt_Camera,
                CMD_Brlt_WeatherSet, CMD_Brlt_Weather3Set, CMD_Brlt_LightTimeSet, CMD_Brlt_TargetSet, CMD_Brlt_DialGet, CMD_Brlt_DialSet, "39@00", "45@00", "51@00",
                "0F@01", "0F@02", "0F@03"}) {
            addAtom(name, new CmdCB());
        }
        addAtom(CMD_Brlt_TimeSet, new CmdCB() {
            @Override
            String payload(String data) {
                Calendar c = Calendar.getInstance();
                int weekDay = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                return hex(c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                        c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), weekDay);
            }
        });
        addAtom(CMD_Brlt_UserParaSet, new CmdCB() {
            @Override
            String payload(String data) {
                return "SetDefaultData".equals(data) ? profilePayload() : data;
            }
        });
        addAtom("21@01", new CmdCB() {
            @Override
            String payload(String data) {
                return "02";
            }
        });
    }

    private static void addAtom(String name, ItfCB cb) {
        PP_CMD_ATOM atom = new PP_CMD_ATOM();
        atom.CMD_Name = name;
        atom.ItfCB = cb;
        atoms.put(name, atom);
    }

    /** Null for a name no atom is known for. */
    public static PP_CMD_ATOM GetCMDAtom_Ex(String name) {
        return atoms.get(name);
    }

    public static void Set_PP_Brlt(int total, int idx) {
        mtatal = total;
        midx = idx;
    }

    /** 0 (default): records go to the app's database and to the hook if set; 1: to the hook only. */
    public static void Set_SaveExt_Mode(int mode) {
        SaveExt_Mode = mode;
    }

    public static void Set_SaveExt_InDo(Itf_SaveExt_DO saveExtDO) {
        SaveExt_DO = saveExtDO;
    }

    //=== frames ===============================================================
    /** The frame AB len cmd sub payload of a command name and payload hex. */
    public static String frame(String name, String payload) {
        String p = payload == null ? "" : payload;
        return "AB" + hex(4 + p.length() / 2) + name.substring(0, 2) + name.substring(3, 5) + p;
    }

    /** Example: hex(4, 255) gives "04FF". */
    public static String hex(int... bytes) {
        StringBuilder sb = new StringBuilder();
        for (int b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** The stored user profile as the 05@01 payload: age, sex, cm, kg (26, male, 170, 60 when unset). */
    static String profilePayload() {
        int age = 26;
        String birthday = L4M.GetUser_Birthday_Fix();
        if (birthday.length() >= 4) {
            try {
                age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
            } catch (NumberFormatException e) {
                age = 26;
            }
        }
        int sex = "0".equals(L4M.GetUser_Gender()) ? 0 : 1;
        return hex(age, sex, (int) number(L4M.GetUser_Height_Fix(), 170), (int) number(L4M.GetUser_Weight_Fix(), 60));
    }

    private static float number(String text, float empty) {
        try {
            return Float.parseFloat(text);
        } catch (RuntimeException e) {
            return empty;
        }
    }

    //=== replies ==============================================================
    /** Parses one frame from the watch, saves what it carries and tells the listeners. */
    public static String I_PP_Brlt(String iAddr, String hexFrame) {
        byte[] f = Hex.HexChars2Bytes(hexFrame.toCharArray());
        if (f.length < 4 || u(f, 0) != 0x5A || u(f, 1) != f.length) {
            Result("ERROR", "FrameErr", hexFrame);
            return null;
        }
        int cmd = u(f, 2);
        String name = cmd == 0x51 ? "51@00" : hex(cmd) + "@" + hex(u(f, 3));
        RecCMD = name;
        String mac = DevicePara.GetConnectedAddr();
        try {
            switch (cmd) {
                case 0x02: {
                    single(name);
                    BracltBatLevel.BatLevel bat = new BracltBatLevel.BatLevel();
                    bat.batlevel = u(f, 4);
                    Result("GetBatLevel", "Data", bat);
                    break;
                }
                case 0x03: {
                    single(name);
                    BaseDataList.AE_DevInfo info = new DevListInfoDO().get(mac);
                    info.mDevType = String.valueOf(u32(f, 4));
                    info.mHWVer = u(f, 8) / 10 + "." + u(f, 8) % 10;
                    info.mSWVer = u(f, 9) / 10 + "." + u(f, 9) % 10;
                    info.mVendor = String.valueOf(u16(f, 10));
                    info.mPlatform = u(f, 12);
                    info.mFunction = u16(f, 13);
                    if (save(name, hexFrame)) {
                        new DevListInfoDO().save(info);
                    }
                    BaseDataList.mAE_DevInfo = info;
                    Result("GetDevInfo", "Data", info);
                    break;
                }
                case 0x05:
                    single(name);
                    if (u(f, 3) == 0x02) {
                        BrltUserParaSet.UserParaSetData user = new BrltUserParaSet.UserParaSetData();
                        user.mAge = u(f, 4);
                        user.mGender = u(f, 5);
                        user.mHeight = u(f, 6);
                        user.mWeight = u(f, 7);
                        Result("GetUserPara", "Data", user);
                    } else {
                        Result("SetUserPara", ack(f), null);
                    }
                    break;
                case 0x06:
                    single(name);
                    if (u(f, 3) == 0x02) {
                        BracltLangSet.LangSetData lang = new BracltLangSet.LangSetData();
                        lang.mTimeUnit = u(f, 5);
                        lang.mDisUnit = u(f, 6);
                        Result("GetLANG", "Data", lang);
                    } else {
                        Result("SetLANG", ack(f), null);
                    }
                    break;
                case 0x08:
                    single(name);
                    if (u(f, 3) == 0x02) {
                        int bits = u16(f, 4);
                        BractletFuncSet.FuncSetData func = new BractletFuncSet.FuncSetData();
                        func.mSW_manage = (bits & 0x01) != 0;
                        func.mSW_sed = (bits & 0x02) != 0;
                        func.mSW_drink = (bits & 0x04) != 0;
                        func.mSW_camera = (bits & 0x08) != 0;
                        func.mSW_antilost = (bits & 0x10) != 0;
                        func.mSw_realtime_hr = (bits & 0x20) != 0;
                        func.mSw_sleep_time = (bits & 0x40) != 0;
                        Result("GetFunc", "Data", func);
                    } else {
                        Result("SetFunc", ack(f), null);
                    }
                    break;
                case 0x09:
                    single(name);
                    if (u(f, 3) == 0x02) {
                        BractletSedentarySet.SedentarySetData sed = new BractletSedentarySet.SedentarySetData();
                        sed.allminutes = u16(f, 4);
                        Result("GetSedentary", "Data", sed);
                    } else {
                        Result("SetSedentary", ack(f), null);
                    }
                    break;
                case 0x0A:
                    single(name);
                    if (u(f, 3) == 0x02) {
                        BractletDrinkSet.DrinkSetData drink = new BractletDrinkSet.DrinkSetData();
                        drink.allminutes = u16(f, 4);
                        Result("GetDrink", "Data", drink);
                    } else {
                        Result("SetDrink", ack(f), null);
                    }
                    break;
                case 0x0B:
                    single(name);
                    Result("GetMacAdress", hex(u(f, 4)) + ":" + hex(u(f, 5)) + ":" + hex(u(f, 6)) + ":" + hex(u(f, 7))
                            + ":" + hex(u(f, 8)) + ":" + hex(u(f, 9)), null);
                    break;
                case 0x04:
                    single(name);
                    Result("SetDateTime", ack(f), null);
                    break;
                case 0x07:
                    single(name);
                    Result("SetLanguage", ack(f), null);
                    break;
                case 0x0C:
                    single(name);
                    Result("SetAlarmClock", ack(f), null);
                    break;
                case 0x0D:
                    single(name);
                    Result("FindDev", ack(f), null);
                    break;
                case 0x0E:
                    if (u(f, 4) == 1) {
                        ICC_MSwitcher.broadcastToUi(ICC_Contents.ToUi_D1, "FindPhone_Ring");
                    }
                    Result(name, hexFrame, null);
                    break;
                case 0x10: {
                    single(name);
                    if (save(name, hexFrame)) {
                        new AE_PedoDDO().saveDay(mac, day(u(f, 4)), (int) u32(f, 5), (int) u32(f, 9), u16(f, 13));
                    }
                    Result("SetStepData", "OK", null);
                    break;
                }
                case 0x11:
                    if (u(f, 4) > 0 && save(name, hexFrame)) {
                        new AE_PedoDDO().saveHour(mac, day(u(f, 6)), u(f, 7), u16(f, 8), u16(f, 10), u16(f, 12));
                    }
                    if (multi(f)) {
                        Result("SetStepData", "OK", null);
                    }
                    break;
                case 0x12:
                    single(name);
                    Result("GetSleepData", "OK", null);
                    break;
                case 0x13:
                case 0x14:
                case 0x15:
                case 0x16:
                    records(f, cmd, mac, name, hexFrame);
                    if (multi(f)) {
                        Result(cmd == 0x13 ? "GetSleepData" : cmd == 0x14 ? "GetHearate" : cmd == 0x15 ? "GetBldPress" : "GetBldOxygen", "OK", null);
                    }
                    break;
                case 0x17:
                    single(name);
                    if (u(f, 3) == 0x02) {
                        RealtimeHr hr = new RealtimeHr();
                        hr.isEnable = u(f, 4) == 1;
                        hr.startHour = u(f, 5);
                        hr.startMinute = u(f, 6);
                        hr.endHour = u(f, 7);
                        hr.endMinute = u(f, 8);
                        hr.space = u(f, 9);
                        Result("GetRealtiemeHr", "Data", hr);
                    } else {
                        Result("SetRealtiemeHr", ack(f), null);
                    }
                    break;
                case 0x0F:
                    single(name);
                    if (u(f, 4) == 2 && save(name, hexFrame)) {
                        measured(f, mac);
                    }
                    Result(name, hexFrame, null);
                    break;
                case 0x1A:
                    single(name);
                    Result("SetTjdWeather", ack(f), null);
                    break;
                case 0x21:
                    single(name);
                    Result(name, ack(f), null);
                    break;
                case 0x39: {
                    single(name);
                    Map<String, Object> size = new HashMap<>();
                    size.put("type", u(f, 4));
                    size.put("width", u16(f, 5));
                    size.put("height", u16(f, 7));
                    size.put("size", u(f, 9) / 10 + "." + u(f, 9) % 10);
                    Result("DEVICE_SIZE", "Data", size);
                    break;
                }
                case 0x45: {
                    single(name);
                    Map<String, Object> dimension = new HashMap<>();
                    dimension.put("type", u(f, 4));
                    dimension.put("dimension", u16(f, 5));
                    dimension.put("size", u(f, 7) / 10 + "." + u(f, 7) % 10);
                    Result("DEVICE_DIMENSION", "OK", dimension);
                    break;
                }
                case 0x51: {
                    single(name);
                    if (f.length != 20) {
                        throw new IndexOutOfBoundsException("feature report of " + f.length);
                    }
                    BaseDataList.AE_DevInfo info = new DevListInfoDO().get(mac);
                    info.mOtherFunction = hexFrame;
                    if (save(name, hexFrame)) {
                        new DevListInfoDO().save(info);
                    }
                    Result("OtherFunction", "Data", hexFrame);
                    break;
                }
                default:
                    // 18 camera, 25 goal, 2E dial and anything new: the frame itself.
                    single(name);
                    Result(name, hexFrame, null);
                    break;
            }
        } catch (IndexOutOfBoundsException e) {
            TJDLog.log("帧太短:" + hexFrame);
            Result("ERROR", "FrameErr", hexFrame);
        }
        return null;
    }

    /** The records of a 13..16 list packet: 6 bytes each (7 for blood pressure) after tt ii. */
    private static void records(byte[] f, int cmd, String mac, String name, String hexFrame) {
        if (u(f, 4) == 0 || !save(name, hexFrame)) {
            return;
        }
        int size = cmd == 0x15 ? 7 : 6;
        for (int i = 6; i + size <= f.length; i += size) {
            String time = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00",
                    2000 + u(f, i), u(f, i + 1), u(f, i + 2), u(f, i + 3), u(f, i + 4));
            int value = u(f, i + 5);
            if (cmd == 0x13) {
                BaseDataList.AE_SlpTHis his = new BaseDataList.AE_SlpTHis();
                his.mRcdTime = time;
                his.mSlpMode = String.valueOf(value);
                new AE_SlpTHisDO().save(mac, his);
            } else if (cmd == 0x14) {
                BaseDataList.AE_HrtDDat hr = new BaseDataList.AE_HrtDDat();
                hr.mMsrTime = time;
                hr.mHrtRate = String.valueOf(value);
                new AE_HrtDDO().save(mac, hr);
            } else if (cmd == 0x15) {
                new AE_BldPrsDDO().save(mac, time, value, u(f, i + 6));
            } else {
                new AE_BldOxyGenDDO().save(mac, time, value);
            }
        }
    }

    /** A reading measured on request (0F@tt, status 2): a record of this minute. */
    private static void measured(byte[] f, String mac) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.US).format(Calendar.getInstance().getTime());
        if (u(f, 3) == 1) {
            BaseDataList.AE_HrtDDat hr = new BaseDataList.AE_HrtDDat();
            hr.mMsrTime = time;
            hr.mHrtRate = String.valueOf(u(f, 5));
            new AE_HrtDDO().save(mac, hr);
        } else if (u(f, 3) == 2) {
            new AE_BldPrsDDO().save(mac, time, u(f, 5), u(f, 6));
        } else {
            new AE_BldOxyGenDDO().save(mac, time, u(f, 5));
        }
    }

    /** Hands the frame to the hook; true when the app's database is to keep it as well. */
    private static boolean save(String name, String hexFrame) {
        if (SaveExt_DO != null) {
            SaveExt_DO.SaveExt_DO(name, hexFrame);
        }
        return SaveExt_Mode != 1;
    }

    /** A one-frame reply to the command awaited ends any list count. */
    private static void single(String name) {
        if (name.equals(BTPP_WKR.SendcmdAtom.CMD_Name)) {
            Set_PP_Brlt(0, 0);
        }
    }

    /** Counts a list packet; true on its last. */
    private static boolean multi(byte[] f) {
        Set_PP_Brlt(u(f, 4), u(f, 5));
        return midx >= mtatal;
    }

    private static String ack(byte[] f) {
        return u(f, 4) == 1 ? "OK" : "Fail";
    }

    /** The date dd days before today, "yyyy-MM-dd". */
    private static String day(int dd) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -dd);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static int u(byte[] f, int i) {
        return f[i] & 0xFF;
    }

    private static int u16(byte[] f, int i) {
        return (u(f, i) << 8) | u(f, i + 1);
    }

    private static long u32(byte[] f, int i) {
        return ((long) u16(f, i) << 16) | u16(f, i + 2);
    }

    /** Tells both listeners (the screen's, then the permanent one). */
    static void Result(String type, String state, Object data) {
        TJDLog.log("On_Result " + type + " " + state);
        BTPP_Listener l1 = BTPP_WKR.ForOutSide_BTPPListener;
        BTPP_Listener l2 = BTPP_WKR.ForOutSide_BTPPListener2;
        if (l1 != null) {
            l1.On_Result(type, state, data);
        }
        if (l2 != null) {
            l2.On_Result(type, state, data);
        }
    }

    //=== types ================================================================
    public interface ItfCB {
        /** The frames that send the command name with its data. */
        String[] OData(int i, String name, String data);

        /** code -1: the command timed out. */
        void IData(int code, String name, String info);
    }

    /** A command with its data as the payload; a timeout is told as (ERROR, TIMEOUT). */
    static class CmdCB implements ItfCB {
        String payload(String data) {
            return data;
        }

        @Override
        public String[] OData(int i, String name, String data) {
            return new String[]{frame(name, payload(data))};
        }

        @Override
        public void IData(int code, String name, String info) {
            if (code < 0) {
                Result("ERROR", "TIMEOUT", null);
            }
        }
    }

    /** A command as BTPP_WKR sends it; SendcmdAtom is the one in flight. */
    public static class PP_CMD_ATOM {
        public String CMD_Name = "";
        public ItfCB ItfCB = null;
        /** Milliseconds to wait for the answer. */
        public int TMO = 3000;
        /** Ticks (seconds) waited so far. */
        public int TickUp = 0;
        /** 1 while the answer is awaited. */
        public int isWait = 0;

        /** Takes another atom's command; the wait state stays as it is. */
        public void Set(PP_CMD_ATOM atom) {
            CMD_Name = atom.CMD_Name;
            ItfCB = atom.ItfCB;
            TMO = atom.TMO;
            TickUp = 0;
        }
    }

    /** One step of a transaction: a command, its data and its time. */
    public static class PP_TWCell {
        public String Cmdname;
        public int RunMode;
        public int Tmo;
        public String cmdData;

        public PP_TWCell(String cmdname, int runMode, int tmo, String data) {
            Cmdname = cmdname;
            RunMode = runMode;
            Tmo = tmo;
            cmdData = data;
        }
    }

    /** A transaction's steps and how far it went (do_i the next step, doStep 255 when ended). */
    public static class BTPP_TWContain {
        public List<PP_TWCell> TWCellLi = new ArrayList<>();
        public int do_i = 0;
        public int doStep = 0;

        public void Reset() {
            do_i = 0;
            doStep = 0;
        }

        @Override
        public String toString() {
            return "BTPP_TWContain{do_i=" + do_i + ", doStep=" + doStep + ", cells=" + TWCellLi.size() + "}";
        }
    }

    /** A listener of the protocol: results of the commands, and the progress Pro(kind, index, text). */
    public static abstract class BTPP_Listener {
        public abstract void On_Result(String type, String state, Object data);

        public void Pro(int kind, int index, String text) {
        }
    }

    /** Receives each record frame as it is parsed (see Set_SaveExt_Mode). */
    public interface Itf_SaveExt_DO {
        void SaveExt_DO(String cmdName, String hexFrame);
    }
}
