/*
 * Runs a Bluetooth device command protocol from a repeated tick: each SRun call starts the
 * post-connect sync, times out a pending command, or advances the current transaction. Commands go
 * out through OCmder, Sender and send_data, which refuse to send while a command still waits for
 * its reply; replies come in through BTPPParser1, which clears that wait and calls TWNext_Default
 * to move on. All state is static and shared: SendcmdAtom holds the pending command and its tick
 * counter, SyS_TWType picks the mode, and Now_TW is the transaction taken from the registry that
 * Init_PPTW fills.
 */
package com.evdeno.tjdmain.devices.btv1;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evdeno.comm.utils.LLog;
import com.evdeno.tjdmain.devices.UpdateUI;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.BData_Ext;
import com.evdeno.tjdmain.icentre.ICC_MSwitcher;

import java.util.HashMap;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.log.core.TJDLogLevel;

public class  BTPP_WKR {
    private static final String TAG = BTPP_WKR.class.getSimpleName();
    /**
     * Routing switch read by every send path: 0 sends through ICC_MSwitcher.broadcast_Data, 1
     * sends through BTManager.SendDataMutil_direct, and any other value makes the send methods
     * transmit nothing while still returning 0.
     */
    public static int    SendType=1;
    /**
     * When 1, the multi-packet counters in BtPP_CH (mtatal, midx) take part in timeout handling:
     * an incomplete multi-packet reply restarts the wait count, and a timeout zeroes the counters.
     */
    public static int     PPType=0;
    public static String PPType_Ver="";
    /**
     * Stores the protocol type and its version string together; PPType changes how SRun and
     * Do_Default treat multi-packet replies from the next tick on.
     */
    public static void Set_ppType_Ver(int iType,String iStrVer){
        PPType=iType;
        PPType_Ver=iStrVer;
    }
    public static void Set_SendType(int _SendType){
        SendType=_SendType;
    }
    /**
     * Private and only read in this class: values above 0 let Post_SysnTW_afterConn start the
     * after-connect transaction, and the value 2 turns on the idle auto-sync counters in SRun.
     */
    private static int  En_AutoSyS_function=1;
    /**
     * Mode selector shared by SRun, BTPPParser1 and Do_Default: 0 and 1 handle a single pending
     * command, 2 means Now_TW is running a transaction, and Do_Default sets it back to 0 when the
     * transaction's cell list is used up.
     */
    public static int SyS_TWType=0;
    /**
     * Connection start-up stage: isLinkOk moves 0 to 1, and the next SRun moves 1 to 2 and starts
     * the after-connect sync, so that sync starts once per pass through stage 1.
     */
    public static int SyS_Step=0;
    /**
     * Read by every task constructor, so it must be set through PreInit_Set_SyncMode before
     * Init_PPTW builds the tasks; a later change does not alter cell lists that were already
     * built.
     */
    public static int AutoSysnData_Mode=0;
    /**
     * The single in-flight command: isWait blocks new sends, TickUp counts ticks since the send or
     * the last progress, TMO is the timeout in milliseconds, and ItfCB receives timeout notices.
     */
    public static BtPP_CH.PP_CMD_ATOM SendcmdAtom =new BtPP_CH.PP_CMD_ATOM();
    /**
     * Transaction driven when SyS_TWType is 2; it is one of the shared instances kept in PPTW_Hsm,
     * not a copy.
     */
    public  static PP_TW_Def Now_TW;
    /**
     * Registry of transactions by key, filled once by Init_PPTW; each key maps to one reused
     * instance, which is why Post_SysnTW resets its cursor before starting it.
     */
    private static HashMap<String, PP_TW_Def> PPTW_Hsm = new HashMap<String, PP_TW_Def>();
    public static BtPP_CH.BTPP_Listener ForOutSide_BTPPListener=null;
    public static BtPP_CH.BTPP_Listener ForOutSide_BTPPListener2=null;
    /**
     * Gives the connection state; while it is null _exCallBTConected reports not connected, so
     * every guarded send returns -3.
     */
    private static WKR_Callback mWKR_Callback = null;

    /**
     * Only the auto-sync counters are cleared; the pending command, the mode and the current
     * transaction are left as they are.
     */
    public static void Clear() {
        SysnDO.Reset();
    }
    /**
     * Reads the multi-packet counters and returns 0 when no multi-packet reply is counted (mtatal
     * 0 or less), 0xFF when all packets are in (midx equals mtatal) and 1 while some are still
     * missing. Example: mtatal 4 with midx 2 gives 1, and mtatal 4 with midx 4 gives 0xFF. The
     * 0xFF case also zeroes TickUp, so a finished reply restarts the timeout count as a side
     * effect.
     */
    public static int DevBufData_GetCountChg(){
        TJDLog.log("BtPP_CH.mtatal = "+BtPP_CH.mtatal+",BtPP_CH.midx = "+BtPP_CH.midx);
          if(BtPP_CH. mtatal>0) {
              if(BtPP_CH. midx==BtPP_CH.mtatal)  {
                  SendcmdAtom.TickUp=0;
                  return 0xFF;
              }
              return 1;
          }
          return 0;
    }
    /**
     * Zeroing both counters makes DevBufData_GetCountChg return 0 afterwards, so a reply that
     * stalled part way no longer keeps the wait alive.
     */
    private static void DevBufData_CountChg_TMOReset(){
         BtPP_CH.mtatal=0;
         BtPP_CH.midx =0;
    }
    public static void PreInit_Set_SyncMode(int iMode){
        AutoSysnData_Mode=iMode;
    }
    /**
     * Each task's constructor reads AutoSysnData_Mode (and TASK_SYNC_AFTER_CONNECTED also reads
     * BData_Ext.getTarget()), so their cell lists are fixed at the moment this runs; calling it
     * again replaces the instances under the same keys.
     */
    public  static void Init_PPTW() {
        PPTW_Hsm.put("SYNC_ALL", new TASK_SYNC());
        PPTW_Hsm.put("SYNC_AFTER_CONNECTED", new TASK_SYNC_AFTER_CONNECTED());
        PPTW_Hsm.put("SYNC_STEP_SLEEP_HR_BP_BO", new TASK_GET_STEP_SLEEP_HR_BP_BO());
        PPTW_Hsm.put("TODAY_SYNC_STEP_SLEEP_HR_BP_BO", new TODAY_TASK_GET_STEP_SLEEP_HR_BP_BO());
        PPTW_Hsm.put("SYNC_STEP", new TASK_GET_STEP());
        PPTW_Hsm.put("SYNC_STEP_SLEEP", new TASK_GET_STEP_SLEEP());
    }
    /**
     * Returns null for a key that Init_PPTW never registered or when Init_PPTW has not run yet.
     */
    public static  PP_TW_Def GetPPTW(String iKey) {
        TJDLog.log("同步的事务key:"+iKey);
        PP_TW_Def tTW= PPTW_Hsm.get(iKey);
        if (tTW == null) {
            return null;
        }
        return tTW;
    }
    /**
     * Called after a reply that completes the pending command: it clears the parser state through
     * Set_PP_Brlt(0,0) and, only during a transaction, calls Do_Default at once so the next cell
     * is sent without waiting for the next SRun tick.
     */
    public static void TWNext_Default(int iParaA,String iStrData){
        TJDLog.log("开始下一个事务处理！！！ParaA = "+iParaA+",StrData = "+iStrData+",BTPP_WKR.SyS_TWType = "+BTPP_WKR.SyS_TWType+
                ", BTPP_WKR.Now_TW  = "+BTPP_WKR.Now_TW);
        BtPP_CH.Set_PP_Brlt(0,0);
        if (BTPP_WKR.SyS_TWType == 2) {
            if (BTPP_WKR.Now_TW != null) {
                BTPP_WKR.Now_TW.Do_Default(0, null);
            }
        }
    }
    public static void Bt_SysnTWType(int iType){
        BTPP_WKR.SyS_TWType = iType;
    }
    /**
     * Starts the after-connect transaction and sends 1 as the progress value to both UI pages;
     * when the key is missing, Now_TW becomes null while SyS_TWType is still 2, and SRun then does
     * nothing for that mode.
     */
    public static void Post_SysnTW_afterConn() {
        TJDLog.log("BTPP_WKR.En_AutoSyS_function(是否允许同步数据):"+BTPP_WKR.En_AutoSyS_function);
        if(En_AutoSyS_function > 0) {
            BTPP_WKR.SyS_TWType = 2;
            BTPP_WKR.Now_TW = GetPPTW("SYNC_AFTER_CONNECTED");
            if(BTPP_WKR.Now_TW != null) {
                TJDLog.log("拿到当前的同步事务"+BTPP_WKR.Now_TW.toString());
                BTPP_WKR.Now_TW.mTw.Reset();
            }
            if(BTPP_WKR. SyS_TWType == 2) {
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Main",200,"1");
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Health",200,"1");
            }
        } else {
            LLog.d(TAG,"====Stop  in Post_SysnTW");
        }
    }
    /**
     * The key must be registered in PPTW_Hsm, because the result of GetPPTW is used here without a
     * null check; Reset rewinds the shared instance so a task that ran before starts again from
     * its first cell.
     */
    public static void Post_SysnTW(String iKey) {
        BTPP_WKR.SyS_TWType = 2;
        BTPP_WKR.Now_TW = GetPPTW(iKey);
        BTPP_WKR.Now_TW.mTw.Reset();
        if(BTPP_WKR. SyS_TWType == 2) {
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Main",200,"1");
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Health",200,"1");
        }
    }
    /**
     * Always returns true; its only effect is to arm stage 1, so the next SRun call starts the
     * after-connect sync.
     */
    public static boolean isLinkOk() {
        if (BTPP_WKR.SyS_Step == 0) {
            BTPP_WKR.SyS_Step = 1;
        }
        return true;
    }

    public static void SRun() {
        TJDLog.setLogLevel(TJDLogLevel.LEVEL_Debug);
        TJDLog.setLogLevel(TJDLogLevel.LEVEL_Error);

        // The after-connect start takes the whole tick: it returns before the timeout and
        // transaction handling below, so the first cell goes out on the following call.
        if (BTPP_WKR.SyS_Step == 1) {
            BTPP_WKR.SyS_Step = 2;
            TJDLog.log("刚连接上，然后开始同步数据");
            Post_SysnTW_afterConn();
            return;
        }
        if (BTPP_WKR.SyS_TWType==0) {
            // Idle auto-sync counters, active only while En_AutoSyS_function is 2; each tick adds
            // 1 to both counters. For example, the 601st tick (count 601 with step 0) enters step
            // 1, and the 661st tick zeroes all three counters so the cycle repeats; the mode
            // switches have only an empty case 0.
            if(En_AutoSyS_function==2){
                SysnDO.AutoSYS_Tick++;
                SysnDO.AutoSYS_TimeData_Tick++;
                LLog.d(TAG,"AutoSYS_TimeData_Tick="+SysnDO.AutoSYS_TimeData_Tick);
                if (SysnDO.AutoSYS_TimeData_Tick > 600 && SysnDO.AutoSYS_TimeData_Step == 0) {
                    SysnDO.AutoSYS_Tick= 0;
                    SysnDO.AutoSYS_TimeData_Step= 1;
                    Bt_SysnTWType(0);
                    switch (AutoSysnData_Mode){
                        case 0:
                            break;
                    }
                }else if (SysnDO.AutoSYS_TimeData_Tick > 660) {
                    SysnDO.AutoSYS_Tick= 0;
                    SysnDO.AutoSYS_TimeData_Tick = 0;
                    SysnDO.AutoSYS_TimeData_Step = 0;
                    switch (AutoSysnData_Mode){
                        case 0:
                            break;
                    }
                }
                // With PPType 0 this clears AutoSYS_Tick every time it passes 60; BTPPParser1 also
                // clears it on every reply.
                if(PPType==0) {
                    if (SysnDO.AutoSYS_Tick > 60) {
                        SysnDO.AutoSYS_Tick = 0;
                        Bt_SysnTWType(0);
                    }
                }
            }

            // Single-command timeout. TickUp grows by one per SRun call and fires when it passes
            // TMO/1000. Example: TMO 3000 gives a limit of 3, so the timeout fires on the fourth
            // tick after the send, clears isWait so new sends are accepted, and reports -1
            // "TimerOut" to the atom's callback and to the listeners.
            if(SendcmdAtom.isWait==1) {
                if(PPType==1) {
                    // An incomplete multi-packet reply zeroes the count just before the increment,
                    // so the wait is kept alive as long as the counters show packets still to
                    // come.
                    if (DevBufData_GetCountChg() > 0) {
                        SendcmdAtom.TickUp = 0;
                    }
                }

                SendcmdAtom.TickUp ++;
                if (SendcmdAtom.TickUp > SendcmdAtom.TMO / 1000) {
                    if(PPType==1) {
                        DevBufData_CountChg_TMOReset();
                    }
                    SendcmdAtom.TickUp=0;
                    SendcmdAtom.isWait=0;
                    TJDLog.log("设置isWait:"+ BTPP_WKR.SendcmdAtom.isWait);
                    if (SendcmdAtom.ItfCB != null) {
                        SendcmdAtom.ItfCB.IData(-1, null, "TimerOut");
                    }
                    onPro(BtPP_CH.SI_CMDATOM,-1,"TimerOut");
                }
            }
        } else if(BTPP_WKR.SyS_TWType==1) {
            if (SendcmdAtom.isWait == 1) {
                if(PPType==1) {
                    if (DevBufData_GetCountChg() > 0) {
                        SendcmdAtom.TickUp = 0;
                    }
                }
                SendcmdAtom.TickUp ++;
                if(SendcmdAtom.TickUp>SendcmdAtom.TMO/1000){
                    if(PPType==1) {
                        DevBufData_CountChg_TMOReset();
                    }
                    SendcmdAtom.TickUp=0;
                    SendcmdAtom.isWait=0;
                    if (SendcmdAtom.ItfCB != null) {
                        SendcmdAtom.ItfCB.IData(-1,null,"TimerOut");
                    }
                    onPro(BtPP_CH.SI_CMDATOM,-1,"TimerOut");
                }
            }
        }else{
            // Any mode other than 0 or 1 (in practice 2) hands the tick to the current
            // transaction, which sends the next cell or counts the wait for the current one.
            if (BTPP_WKR.Now_TW != null) {
                BTPP_WKR.Now_TW.Do_Default(0, null);
            }
        }
    }

    /**
     * Command names that match a transaction key start that transaction and return 0 without
     * sending anything themselves; every other name is sent as a single command through Sender,
     * which returns 0, -1 or -3.
     */
    public static int OCmder(int ignoreDlink,String CMDName,String strDat,int TMO) {
        if(CMDName.equals("SYNC_STEP_SLEEP_HR_BP_BO")) {
            Post_SysnTW("SYNC_STEP_SLEEP_HR_BP_BO");
            return 0;
        }else if(CMDName.equals("TODAY_SYNC_STEP_SLEEP_HR_BP_BO")) {
            Post_SysnTW("TODAY_SYNC_STEP_SLEEP_HR_BP_BO");
            return 0;
        }else if(CMDName.equals("SYNC_ALL")) {
            Post_SysnTW("SYNC_ALL");
            return 0;
        }else if(CMDName.equals("SYNC_STEP")) {
            Post_SysnTW("SYNC_STEP");
            return 0;
        }else if(CMDName.equals("SYNC_STEP_SLEEP")) {
            Post_SysnTW("SYNC_STEP_SLEEP");
            return 0;
        }else if(CMDName.equals("SYNC_AFTER_CONNECTED")) {
            Post_SysnTW("SYNC_AFTER_CONNECTED");
            return 0;
        } else {
            return BTPP_WKR.Sender(ignoreDlink, CMDName, strDat, TMO);
        }
    }
    /**
     * CMDAtomCurrent is not used: the already built payload goes straight to the four-argument
     * send_data, with TMO deciding whether a reply wait is armed.
     */
    public static int OCmd(int ignoreDlink,String CMDAtomCurrent,String[] strDat,int TMO) {
        return BTPP_WKR.send_data(ignoreDlink,"",strDat,TMO);
    }
    /**
     * Returns -3 when not connected and -1 while a command is pending. Otherwise it looks up the
     * command by name, copies it into SendcmdAtom before building the payload so that replies and
     * timeouts are matched to this command, asks its ItfCB for the data to send, and picks the
     * wait by TMO: below 0 uses the command's own TMO, 0 sends without waiting, and above 0 waits
     * TMO milliseconds. It returns 0 even when the name is unknown, there is no callback, OData
     * returns null or send_data refuses.
     */
    private static int Sender(int ignoreDlink,String CMDName,String strDat,int TMO) {
        TJDLog.log("即将写数据->PPType:"+PPType+",isignoreDlink:"+ignoreDlink+",CMD:"+CMDName+",inStrdat:"+strDat+",iTMO："+TMO);
        if(!_exCallBTConected()) {
            TJDLog.log("发送数据失败，未连接");
            return -3;
        }
        if(SendcmdAtom.isWait==1) {
            TJDLog.log("发送数据失败，请等待");
            return -1;
        }
        BtPP_CH.PP_CMD_ATOM tCMDAtom=BtPP_CH.GetCMDAtom_Ex(CMDName);
        TJDLog.log("tCmdAtom = "+tCMDAtom);
        if (tCMDAtom != null){
            if(tCMDAtom.ItfCB!=null) {
                SendcmdAtom.Set(tCMDAtom);
                String[] DatSend=tCMDAtom.ItfCB.OData(0,tCMDAtom.CMD_Name,strDat);
                TJDLog.log("iTMO = "+new Gson().toJson(DatSend));
                if(DatSend != null ){
                    if(TMO<0) {
                        BTPP_WKR.send_data(ignoreDlink, "", DatSend, tCMDAtom.TMO);
                    }else if(TMO==0){
                        BTPP_WKR.send_data(ignoreDlink, "",DatSend);
                        SendcmdAtom.isWait = 0;
                        SendcmdAtom.TMO=0;
                    }else if(TMO>0){
                        BTPP_WKR.send_data(ignoreDlink, "", DatSend);
                        SendcmdAtom.isWait = 1;
                        SendcmdAtom.TMO =TMO;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Sends a single raw string over the route chosen by SendType with no connection or
     * pending-command check, and does not touch the wait state; it always returns null.
     */
    public static String Send_Test(Context context,String strMainAdr,String strCMD){
        if (BTPP_WKR.SendType == 0) {
            ICC_MSwitcher.broadcast_Data(context,strMainAdr, new String[]{strCMD});
        } else if (BTPP_WKR.SendType == 1) {
            BTManager.getInstance().SendDataMutil_direct(new String[]{strCMD});
        }
        return null;
    }
    /**
     * Sends without changing the wait state: -3 when not connected, -1 while a command is pending,
     * otherwise 0 after handing inData to the route chosen by SendType.
     */
    public static int send_data(int ignoreDlink, String strMainAdr, String[] inData) {
        if(!_exCallBTConected()) {
            return -3;
        }
        if(SendcmdAtom.isWait==1) {
            return -1;
        }
        if (BTPP_WKR.SendType == 0) {
            ICC_MSwitcher.broadcast_Data(strMainAdr, inData);
        } else if (BTPP_WKR.SendType == 1) {
            BTManager.getInstance().SendDataMutil_direct(inData);
        }
        return 0;
    }
    /**
     * Like the three-argument form, then sets the wait by TMO: 0 clears isWait and TMO, a positive
     * value arms isWait with that timeout, and a negative value leaves the existing wait state as
     * it was.
     */
    public static int send_data(int ignoreDlink, String strMainAdr, String[] inData,int TMO) {
        if(!_exCallBTConected()){
            TJDLog.log("return -3;");
            return -3;

        }
        if(SendcmdAtom.isWait==1) {
            TJDLog.log("return -1;");
            return -1;
        }
        if (BTPP_WKR.SendType == 0) {
            ICC_MSwitcher.broadcast_Data( strMainAdr, inData);
        } else if (BTPP_WKR.SendType == 1) {
            BTManager.getInstance().SendDataMutil_direct(inData);
        }
        // 发送完成后需要启动超时时间
        if(TMO>=0) {
            if(TMO==0){
                SendcmdAtom.isWait = 0;
                SendcmdAtom.TMO=0;
                TJDLog.log("设置isWait:"+ BTPP_WKR.SendcmdAtom.isWait);
            }else if(TMO>0){
                SendcmdAtom.isWait = 1;
                TJDLog.log("设置isWait:"+ BTPP_WKR.SendcmdAtom.isWait);
                SendcmdAtom.TMO = TMO;
            }
        }
        return 0;
    }

    /**
     * Entry point for each incoming reply string; it always returns null. Any data restarts the
     * idle auto-sync count and moves mode 1 back to 0, then the reply is parsed by BtPP_CH and
     * reported to listeners as SI_CMD_PARSER before any wait state is changed.
     */
    public static String BTPPParser1(String iStrDat){
        SysnDO.AutoSYS_Tick = 0;
        if (BTPP_WKR.SyS_TWType == 1) {
            BTPP_WKR.SyS_TWType = 0;
        }
        TJDLog.log("解析数据 = "+iStrDat);
        TJDLog.log("SendcmdAtom.CMD_Name = "+SendcmdAtom.CMD_Name+",BtPP_CH.RecCMD = "+BtPP_CH.RecCMD);
        BtPP_CH.I_PP_Brlt("",iStrDat);
        BTPP_WKR.onPro(BtPP_CH.SI_CMD_PARSER,1,iStrDat);
        TJDLog.log("BtPP_CH.mtatal = "+BtPP_CH.mtatal+",BtPP_CH.midx = "+BtPP_CH.midx);
        // Also true when both counters are 0, which is the single-packet case, so any
        // single-packet reply clears isWait even if it belongs to a different command.
        if(BtPP_CH.mtatal==BtPP_CH.midx) {
            TJDLog.log("多包数据接收完成，解除超时");
            SendcmdAtom.isWait=0;
            TJDLog.log("设置isWait:"+ BTPP_WKR.SendcmdAtom.isWait);
        }

        TJDLog.log("SendcmdAtom.CMD_Name = "+SendcmdAtom.CMD_Name+",BtPP_CH.RecCMD = "+BtPP_CH.RecCMD);
        // A reply to the pending command decides whether to advance. DevBufData_GetCountChg gives
        // 1 while packets are still missing, so nothing changes; it gives 0xFF when the last
        // packet is in and 0 for a single-packet reply, and both clear the wait and move the
        // transaction to its next cell.
        if(SendcmdAtom.CMD_Name.equals(BtPP_CH.RecCMD)){
            int iCountChg=DevBufData_GetCountChg();
            TJDLog.log("数据同步FUCK = "+iCountChg);
            if(iCountChg>0){
                if(iCountChg==0xFF) {
                    TJDLog.log(  "多包数据同步完成");
                    SendcmdAtom.isWait=0;
                    TJDLog.log("设置isWait:"+ BTPP_WKR.SendcmdAtom.isWait);
                    BTPP_WKR.TWNext_Default(0,null);
                }
            }else{
                SendcmdAtom.isWait=0;
                TJDLog.log("设置isWait:"+ BTPP_WKR.SendcmdAtom.isWait);
                BTPP_WKR.TWNext_Default(0,null);
            }
        }else{
                // A reply to some other command, during mode 1 or 2 with a command pending, clears
                // the wait when no multi-packet reply is being counted, so the pending command no
                // longer blocks new sends until its timeout.
                if ((!TextUtils.isEmpty(SendcmdAtom.CMD_Name)) && (BTPP_WKR.SyS_TWType != 0)) {
                    int iCountChg = DevBufData_GetCountChg();
                    TJDLog.log("数据同步FUCK = " + iCountChg);
                    if (iCountChg == 0) {
                        TJDLog.log("单条指令，开始重置超时！！！避免死锁");
                        SendcmdAtom.isWait = 0;
                        TJDLog.log("设置isWait:"+ BTPP_WKR.SendcmdAtom.isWait);
                    }
                }
        }

        return null;
    }

    public static void SetPPListener(BtPP_CH.BTPP_Listener iListener) {
        ForOutSide_BTPPListener=iListener;
    }
    public static void SetPPListener2(BtPP_CH.BTPP_Listener iListener) {
        ForOutSide_BTPPListener2=iListener;
    }
    /**
     * Fans each progress or status event out to both optional listeners, first
     * ForOutSide_BTPPListener and then ForOutSide_BTPPListener2; kind is SI_CMDATOM, SI_CMD_PARSER
     * or SI_PPTW, and index is -1, 1, a cell index or 255, depending on the caller.
     */
    static void onPro(int kind,int index,String text){
        TJDLog.log("通知 当前事务同步的进度以及状态"+"kind = "+kind+",index = "+index+",text = "+text);
        if (BTPP_WKR.ForOutSide_BTPPListener != null) {
            BTPP_WKR.ForOutSide_BTPPListener.Pro(kind,index,text);
        }
        if (BTPP_WKR.ForOutSide_BTPPListener2 != null) {
            BTPP_WKR.ForOutSide_BTPPListener2.Pro(kind,index,text);
        }
    }
    public static void Set_HealDBListener(BtPP_CH.Itf_SaveExt_DO iListener) {
        BtPP_CH.Set_SaveExt_InDo(iListener);
    }

    public static void Set_WKR_Callback(WKR_Callback mWKR_Callback2) {
        mWKR_Callback = mWKR_Callback2;
    }

    public static void UpdateAllUi() {
        UpdateUI.UpdateUi_ForData(0, "");
    }

    /**
     * Every guarded send starts here: with no callback registered it reports not connected, so
     * send_data and Sender return -3 until Set_WKR_Callback has been called.
     */
    static protected boolean _exCallBTConected(){
        if(mWKR_Callback == null ) {
            TJDLog.log("mWKR_Callback = null");
            return false;
        }
        return mWKR_Callback.callGetBTConnectSt();
    }
    private void  ______________________________Protected_api(){

    }
    /**
     * Supplied by the owner of the Bluetooth link; its result is asked for on every guarded send,
     * so it should reflect the current link state.
     */
    public interface  WKR_Callback{
        public boolean callGetBTConnectSt();
    }
    private void  ______________________________iner_class(){

    }
    /**
     * Tick counters for the idle auto-sync cycle in SRun, shared statically and cleared together
     * by Reset (through BTPP_WKR.Clear).
     */
    public static class  SysnDO{
        public static int AutoSYS_Tick=0;
        public static int AutoSYS_TimeData_Tick=0;
        public static int AutoSYS_TimeData_Step=0;
        public static void Reset() {
            AutoSYS_Tick=0;
            AutoSYS_TimeData_Tick=0;
            AutoSYS_TimeData_Step=0;
        }
    }
    /**
     * Cell lists exist only for modes -2, -1 and 0; any other mode leaves the list empty, so
     * Do_Default finishes the transaction on its first call and reports End.
     */
    public  static class TASK_SYNC extends PP_TW_Def {
        TASK_SYNC() {
            mTw = new BtPP_CH.BTPP_TWContain();
            if(BTPP_WKR.AutoSysnData_Mode == -2) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_DevInfo,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_TimeSet,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_TimeSet,1, 3*1000,""));
            }else if(BTPP_WKR.AutoSysnData_Mode == -1) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_DevInfo,1, 3*1000,""));
                 mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_UserParaSet,1, 3*1000,"SetDefaultData"));
                 mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_UserParaGet,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_TimeSet,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_TimeSet,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"00"));
            }else if(BTPP_WKR.AutoSysnData_Mode == 0) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_DevInfo,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_BatLevel,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_UserParaSet,1, 3*1000,"SetDefaultData"));
                 mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_UserParaGet,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_TimeSet,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_TimeSet,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_Mac30,1, 3*1000,""));
                // Timeout works out to 3*1000*2/3 = 2000 ms, a limit of 2 ticks in the TMO/1000
                // check, one tick shorter than the 3000 ms cells around it.
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( "39@00",1, 3*1000*2/3,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( "45@00",1, 3*1000,"00"));
                 mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( "51@00",1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_BatLevel,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTimeDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTimeDat,1, 3*1000,"01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"02"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"02"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTimeDat,1, 3*1000,"02"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"02"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetHearate,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldPress,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldOxygen,1, 3*1000,""));
            }

        }
    }
    /**
     * Lists are built only for modes -1, 0 and -2; other modes give an empty list, and the
     * transaction ends at once when it is run.
     */
    public static class TODAY_TASK_GET_STEP_SLEEP_HR_BP_BO extends PP_TW_Def {

        TODAY_TASK_GET_STEP_SLEEP_HR_BP_BO() {
            mTw = new BtPP_CH.BTPP_TWContain();
            TJDLog.log("AutoSysnData_Mode:"+BTPP_WKR.AutoSysnData_Mode );
            if(BTPP_WKR.AutoSysnData_Mode == -1) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetHearate,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldPress,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldOxygen,1, 3*1000,""));
            }else if(BTPP_WKR.AutoSysnData_Mode == 0 || BTPP_WKR.AutoSysnData_Mode == -2) {

                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_TimeSet,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTimeDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetHearate,1, 3*1000,""));
                // Timeout 3*1000*3 = 9000 ms, so with the TMO/1000 check the wait lasts until
                // TickUp passes 9, three times the limit of the other cells.
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldPress,1, 3*1000*3,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldOxygen,1, 3*1000*3,""));
            }

        }
    }
    /**
     * Same mode handling as the today task; modes 0 and -2 add the time set, a raw command, the
     * battery level and three rounds of step and sleep totals and time data with arguments "00",
     * "01" and "02" before the health readings.
     */
    public static class TASK_GET_STEP_SLEEP_HR_BP_BO extends PP_TW_Def {

        TASK_GET_STEP_SLEEP_HR_BP_BO() {
            mTw = new BtPP_CH.BTPP_TWContain();
            TJDLog.log("AutoSysnData_Mode:"+BTPP_WKR.AutoSysnData_Mode );
            if(BTPP_WKR.AutoSysnData_Mode == -1) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetHearate,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldPress,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldOxygen,1, 3*1000,""));
            }else if(BTPP_WKR.AutoSysnData_Mode == 0 || BTPP_WKR.AutoSysnData_Mode == -2) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_TimeSet,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( "21@01",1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_BatLevel,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTimeDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTimeDat,1, 3*1000,"01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"02"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"02"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTimeDat,1, 3*1000,"02"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"02"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetHearate,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldPress,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldOxygen,1, 3*1000,""));
            }

        }
    }
    /**
     * Mode -1 asks only for the step total, and modes 0 and -2 also ask for step time data; both
     * pass an empty argument to every cell.
     */
    public static class TASK_GET_STEP extends PP_TW_Def {

        TASK_GET_STEP() {
            mTw = new BtPP_CH.BTPP_TWContain();
            if(BTPP_WKR.AutoSysnData_Mode == -1) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,""));
            }else if(BTPP_WKR.AutoSysnData_Mode == 0 || BTPP_WKR.AutoSysnData_Mode == -2) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTimeDat,1, 3*1000,""));

            }

        }
    }
    /**
     * Sleep data is requested for argument "01" before "00"; for modes 0 and -2 each total is
     * followed by its time data for the same argument.
     */
    public static class TASK_GET_STEP_SLEEP extends PP_TW_Def {

        TASK_GET_STEP_SLEEP() {
            mTw = new BtPP_CH.BTPP_TWContain();
            if(BTPP_WKR.AutoSysnData_Mode == -1) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"00"));
            }else if(BTPP_WKR.AutoSysnData_Mode == 0 || BTPP_WKR.AutoSysnData_Mode == -2) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SleepTotalDat,1, 3*1000,"00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"00"));

            }

        }
    }

    /**
     * Built the same way for every mode; the target value is read once, when Init_PPTW creates
     * this instance, so later changes reach the device only after Init_PPTW runs again.
     */
    public static class TASK_SYNC_AFTER_CONNECTED extends PP_TW_Def {

        TASK_SYNC_AFTER_CONNECTED() {
            mTw = new BtPP_CH.BTPP_TWContain();
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_BatLevel,1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_DevInfo,1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( "21@01",1, 3*1000,""));
            int realMark = BData_Ext.getTarget();
            // Formats the int as eight uppercase hex digits with zero padding, using Locale.US so
            // the digits do not depend on the device locale; for example 10000 becomes "00002710".
            String realMarkStr = String.format(Locale.US, "%08X", realMark);
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( "25@01",1, 3*1000,realMarkStr));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_TimeSet,1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_DrinkGet,1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_SedentaryGet,1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_FuncGet,1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_LANGGet,1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_Mac30,1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_UserParaSet,1, 3*1000,"SetDefaultData"));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_UserParaGet,1, 3*1000,""));
             mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( "39@00",1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"00"));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTimeDat,1, 3*1000,"00"));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"01"));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTimeDat,1, 3*1000,"01"));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTotalDat,1, 3*1000,"02"));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_PedoTimeDat,1, 3*1000,"02"));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"00"));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"01"));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_sleepTimeDat,1, 3*1000,"02"));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetHearate,1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldPress,1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( BtPP_CH.CMD_Brlt_GetBldOxygen,1, 3*1000,""));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell( "51@00",1, 3*1000,""));

        }
    }

    /**
     * Base for a transaction: mTw holds the ordered cells and the cursor do_i, and Do_Default is
     * called from SRun ticks and from TWNext_Default to advance through the cells one at a time.
     */
    public static abstract class PP_TW_Def{
        public BtPP_CH.BTPP_TWContain mTw ;
        /**
         * Returns 0 when mTw or its list is null or empty, otherwise the number of cells.
         */
        public int getTotal() {

            if(mTw!=null && mTw.TWCellLi !=null) {
                if(mTw.TWCellLi.size()>0){
                    return mTw.TWCellLi.size();
                }
            }
            return 0;
        }
        public int getIndex(){
            if(mTw!=null) {
                return mTw.do_i ;
            }
           return 0;
        }

        /**
         * Acts only in mode 2. When no reply is pending it sends the cell at do_i through OCmder,
         * or finishes the transaction once do_i has reached the end of the list; while a reply is
         * pending it watches the multi-packet counters and the timeout.
         */
        public void Do_Default(int  iParaA,String iStrData) {

            TJDLog.log("事务操作:SyS_TWType = "+BTPP_WKR.SyS_TWType+",SendcmdAtom.isWait = "+BTPP_WKR.SendcmdAtom.isWait+",SendcmdAtom.TickUp = "+BTPP_WKR.SendcmdAtom.TickUp+
                    ",mTw.do_i  = "+mTw.do_i +",mTw.TWCellLi.size() = "+mTw.TWCellLi.size());

            if (BTPP_WKR.SyS_TWType == 2) {
                if(BTPP_WKR.SendcmdAtom.isWait == 0) {
                    BTPP_WKR.SendcmdAtom.TickUp = 0;
                    // do_i is advanced before sending so progress and the next call see the cell
                    // as taken; a -3 (not connected) result steps it back, so the same cell is
                    // tried again on a later call.
                    if(mTw.do_i < mTw.TWCellLi.size()) {
                        BtPP_CH.PP_TWCell tMU  = mTw.TWCellLi.get(mTw.do_i );
                        onPro(BtPP_CH.SI_PPTW,mTw.do_i ,"do_index");
                        mTw.do_i++;
                        TJDLog.log("调用OCmder 指令");
                        if (BTPP_WKR.OCmder(1,tMU.Cmdname,tMU.cmdData,tMU.Tmo) == -3) {
                            mTw.do_i--;
                            return;
                        }
                        //更新界面的刷新状态
                        int viewpsTate= (int) (mTw.do_i*100.0/mTw.TWCellLi.size());
                        UpdateUI.UpdateUi_ForPage("Ui_PageData_Main",200,String.valueOf(viewpsTate));
                        UpdateUI.UpdateUi_ForPage("Ui_PageData_Health",200,String.valueOf(viewpsTate));
                    }else {
                        // Leaving mode 2 here stops SRun from calling this method again until a
                        // new transaction is posted.
                        mTw.doStep=255;
                        BTPP_WKR.SyS_TWType = 0;
                        TJDLog.log("同步事务完成");
                        onPro(BtPP_CH.SI_PPTW,255,"End");
                        UpdateUI.UpdateUi_ForPage("Ui_PageData_Main",200,"100");
                        UpdateUI.UpdateUi_ForPage("Ui_PageData_Health",200,"100");
                    }
                }else{
                    int iCountChg=BTPP_WKR.DevBufData_GetCountChg();
                    // All packets of a multi-packet reply are in: the wait is cleared and the
                    // method calls itself at once, so the next cell goes out in this same tick.
                    if(iCountChg==0xFF) {
                        TJDLog.log(  "多包数据接收完成");
                        if(BTPP_WKR.PPType==1) {
                            DevBufData_CountChg_TMOReset();
                        }
                        BTPP_WKR.SendcmdAtom.TickUp=0;
                        BTPP_WKR.SendcmdAtom.isWait=0;
                        Do_Default(iParaA, iStrData);
                    }
                    else if(iCountChg>0){
                        BTPP_WKR.SendcmdAtom.TickUp = 0;
                        TJDLog.log(  "刷新等待，重置超时");
                    }
                    BTPP_WKR.SendcmdAtom.TickUp ++;
                    // On timeout the cursor is not stepped back, so the timed-out cell is skipped
                    // and the next call sends the following one; the -100 UI value is sent only
                    // when the pending command has a callback.
                    if (BTPP_WKR.SendcmdAtom.TickUp > BTPP_WKR.SendcmdAtom.TMO / 1000) {
                        if(BTPP_WKR.PPType==1) {
                            DevBufData_CountChg_TMOReset();
                        }
                        BTPP_WKR.SendcmdAtom.TickUp = 0;
                        BTPP_WKR.SendcmdAtom.isWait = 0;
                        TJDLog.log("设置isWait:"+BTPP_WKR.SendcmdAtom.isWait);
                        if(BTPP_WKR.SendcmdAtom.ItfCB != null)
                        {
                            BTPP_WKR.SendcmdAtom.ItfCB.IData(-1, BTPP_WKR.SendcmdAtom.CMD_Name, "TimerOut");
                            UpdateUI.UpdateUi_ForPage("Ui_PageData_Main",200,"-100");
                            UpdateUI.UpdateUi_ForPage("Ui_PageData_Health",200,"-100");
                        }
                        onPro(BtPP_CH.SI_PPTW,mTw.do_i ,"TimerOut");
                    }

                }
            }

        }

        /**
         * Depends on mTw being set, as it is by every task constructor in this class.
         */
        @Override
        public String toString() {
            return "PP_TW_Def{" +
                    "mTw=" + mTw.toString() +
                    '}';
        }
    }

}
