/*
 * Caches dial lists from the server per connected watch MAC in two static collections shared by
 * every caller. requestMac marks a MAC whose request is pending or has succeeded, and dialDataMap
 * holds the non-empty list received for it. loadDialList starts an async POST only when the MAC is
 * in neither collection, and fills the cache when the reply is non-empty. On an error or an empty
 * reply it removes the MAC from both, so the next call fetches again. Later calls hand back the
 * cached list, getDialList reads it without requesting, and clear empties both so every MAC is
 * fetched anew.
 */
package com.evdeno.lefun.newVersion.main.tmpData;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.bean.DialBean;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.bean.DialResult;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.utils.okhttp.OkHttpClientManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.log.core.TJDLogLevel;

/**
 * 表盘列表
 */
public class TmpDataHelper {

    private static final TmpDataHelper instance = new TmpDataHelper();
    private static HashMap<String, List<DialBean>> dialDataMap = new HashMap<>();
    private static HashSet<String> requestMac = new HashSet<>();


    private TmpDataHelper() {

    }

    public static final TmpDataHelper getInstance() {
        return instance;
    }


    public static void clear() {
        if (dialDataMap != null) {
            dialDataMap.clear();
        }
        if (requestMac != null) {
            requestMac.clear();
        }
    }

    /**
     * Returns null for a null or empty MAC and for any MAC whose list has not arrived yet, so
     * callers must handle null.
     */
    public List<DialBean> getDialList(String tmpMac) {
        TJDLog.log("获取设备的表盘:" + tmpMac);
        if (TextUtils.isEmpty(tmpMac)) {
            return null;
        }
        return dialDataMap.get(tmpMac);
    }


    public static void loadDialList(OnGetDialCallback onGetDialCallback) {
        // Unlike getDialList there is no emptiness check here, so a null MAC is used as a key in
        // both collections, which HashMap and HashSet permit.
        final String tmpMac = L4M.GetConnectedMAC();
        {
            // Raises the log level only around these two state dumps and then sets it to error.
            TJDLog.setLogLevel(TJDLogLevel.LEVEL_Debug);
            TJDLog.log("requestMac" + new Gson().toJson(requestMac));
            TJDLog.log("dialDataMap" + new Gson().toJson(dialDataMap));
            TJDLog.setLogLevel(TJDLogLevel.LEVEL_Error);
        }

        // A MAC already in requestMac means a request is in flight or has already filled the
        // cache; either way no second request is sent.
        if (!requestMac.contains(tmpMac) && !dialDataMap.containsKey(tmpMac)) {
            TJDLog.log("开始加载网络上的表盘:" + tmpMac);
            requestMac.add(tmpMac);
            final SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(Applct.getInstance());
            String url = Constants.USER_DIAL;
            Map<String, String> params = new HashMap<>();
            String type = Dev.get_TypeCode();
            String hver = Dev.get_HWVerCode();
            String sver = Dev.get_SWVerCode();
            String VendorID = Dev.get_VendorCode();
            String devSCode = sharedPreferenceUtil.getPullWatchDimen();
            // An empty stored code falls back to a fixed code so the request still carries a
            // devSCode value.
            if (TextUtils.isEmpty(devSCode)) {
                devSCode = "123456";  //压测版本
            } else {//正式版本
                devSCode = sharedPreferenceUtil.getPullWatchDimen();
            }

            //若是杰理平台且devtype ==41313001 则 应传输 41313000 ，否则不变
            if (Dev.isJL()) {
                if ("41313001".equals(type)) type = "41313000";
            }

            params.put("OpName", "TypeList");
            params.put("devSCode", devSCode);
            params.put("Vendor", VendorID); //Vendor
            params.put("devType", type); //"devType"
            params.put("HVer", hver); // HVer
            params.put("SVer", sver); // SVer
            TJDLog.log(url + "\n 请求的参数:" + new Gson().toJson(params));
            // The callbacks run later, so a call made before they fire sees the MAC in requestMac
            // and takes the else branch.
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    TJDLog.log("获取表盘参数失败:");
                    if (onGetDialCallback != null) {
                        onGetDialCallback.onFailure();
                    }
                    requestMac.remove(tmpMac);
                }

                @Override
                public void onResponse(String value) {
                    boolean delivered = false;
                    try {
                        {
                            Gson gson = new Gson();
                            DialResult dialResult = gson.fromJson(value, DialResult.class);
                            List<DialBean> dials = dialResult == null ? null : dialResult.getResult();
                            // An empty or missing result is not cached and the MAC is released,
                            // yet onGetDial below still receives that null or empty list.
                            if (dialResult != null && dialResult.getResult() != null && dialResult.getResult().size() > 0) {
                                dialDataMap.put(tmpMac, dialResult.getResult());
                            } else {
                                dialDataMap.remove(tmpMac);
                                requestMac.remove(tmpMac);
                            }
                            TJDLog.setLogLevel(TJDLogLevel.LEVEL_Debug);
                            TJDLog.log("表盘列表数据:" + gson.toJson(dials));
                            TJDLog.setLogLevel(TJDLogLevel.LEVEL_Error);
                            delivered = true;
                            if (onGetDialCallback != null) {
                                onGetDialCallback.onGetDial(dials);
                            }
                        }
                    } catch (Exception e) {
                        // An exception before the result is delivered releases the MAC and reports
                        // onFailure; one inside the callback is only printed.
                        e.printStackTrace();
                        if (!delivered) {
                            requestMac.remove(tmpMac);
                            if (onGetDialCallback != null) {
                                onGetDialCallback.onFailure();
                            }
                        }
                    }
                }
            }, params);
        } else {
            // While a request is still pending the map has no entry, so this call triggers neither
            // onGetDial nor onFailure.
            List<DialBean> dials = dialDataMap.get(tmpMac);
            if (onGetDialCallback != null && dials != null) {
                onGetDialCallback.onGetDial(dials);
            }
        }
    }


    /**
     * Implementations may get a null or empty list in onGetDial from a fresh fetch, but only a
     * non-empty one from the cache.
     */
    public interface OnGetDialCallback {
        void onGetDial(List<DialBean> dialBeans);

        void onFailure();
    }
}
