/*
 * Wraps the app's backend endpoints for login, account binding, ads, watch-face (dial) lists,
 * orders, payment status, collections and feedback as one shared singleton over the IRequest
 * transport. Most public methods build a parameter map and pass it to TJDPostWithJson. That method
 * prefixes NetCfg.domainUrl, adds the common locale and app parameters, and attaches the stored
 * token as an Authorization header when asked. It then posts the JSON through postByJson with a
 * TJDResponseParser that decodes the reply into the classes given. Every listener gets the same
 * error-code parser, which turns code -666 into observer notifications and a toast on the activity
 * set through setBaseActivity. paypalNotifyPay is the one caller that goes through GET instead.
 */
package com.evdeno.lefun.netMoudle;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.entity.ad.ADData;
import com.evdeno.lefun.netMoudle.entity.dial.BuyedDialEntity;
import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;
import com.evdeno.lefun.netMoudle.entity.dial.DialPublishState;
import com.evdeno.lefun.netMoudle.entity.dial.LocalDialEntity;
import com.evdeno.lefun.netMoudle.entity.dial.collect.CollectEntity;
import com.evdeno.lefun.netMoudle.entity.dial.homePageData.V1.DialMarkData;
import com.evdeno.lefun.netMoudle.entity.dial.homePageData.V2.DialHomePageData;
import com.evdeno.lefun.netMoudle.entity.dial.hotCakes.DialRankData;
import com.evdeno.lefun.netMoudle.entity.order.DialOrderEntity;
import com.evdeno.lefun.netMoudle.entity.pay.OrderInfo;
import com.evdeno.lefun.netMoudle.entity.pay.alipay.AlipayOrderPayPara;
import com.evdeno.lefun.netMoudle.entity.pay.paypal.PayPalPayPara;
import com.evdeno.lefun.netMoudle.entity.pay.wechat.WXOrderPayPara;
import com.evdeno.lefun.netMoudle.entity.user.LoginUserData;
import com.evdeno.lefun.netMoudle.requestBean.BaseRequestBean;
import com.evdeno.lefun.netMoudle.requestBean.NetReqFeedback;
import com.evdeno.lefun.newVersion.base.NewBaseActivity;
import com.evdeno.lefun.newVersion.utils.CountryLanUtils;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_net.core.abs.IRequest;
import libs.tjd_module_net.core.ycimpl.data.TJDResp;
import libs.tjd_module_net.core.ycimpl.data.TJDRespData;
import libs.tjd_module_net.core.ycimpl.data.TJDRespListData;
import libs.tjd_module_net.core.ycimpl.parser.TJDErrCodeParser;
import libs.tjd_module_net.core.ycimpl.parser.TJDResponseParser;
import libs.tjd_module_net.core.ycimpl.request.TJDReqParaObj;
import libs.tjd_module_net.core.ycimpl.response.TJDResponseListener;
import libs.tjd_module_net.log.TJDNetLog;
import libs.tjd_module_net.utils.NetworkUtils;

/**
 * Inherits the get and postByJson transport from IRequest and adds the header, parameter and
 * response-class handling that all endpoint methods share.
 */
public class NetManager extends IRequest {
    /**
     * Created eagerly, and the constructor is private, so this is the only instance and the shared
     * error-code parser is built exactly once.
     */
    private static NetManager netManager = new NetManager();

    public static NetManager getNetManager() {
        return netManager;
    }

    /**
     * A single parser object is attached to every listener that goes through get, sendGetRequest,
     * TJDPostWithJson or TJDPostWithJsonByReqBean, so its handling applies to all of them.
     */
    private TJDErrCodeParser ycErrCodeParser = null;

    /**
     * Used only as the context for the network-error toast. While it is null, the -666 case still
     * notifies observers but shows no toast.
     */
    private NewBaseActivity baseActivity = null;

    /**
     * Each call replaces the earlier activity. Passing null turns the toast off until another
     * activity is set.
     */
    public void setBaseActivity(NewBaseActivity base) {
        baseActivity = base;
    }


    private NetManager() {
        ycErrCodeParser = new TJDErrCodeParser() {
            @Override
            public void parser(int code, String msg, String oriStr) {
                // Every code is logged with the raw response text, but only -666 triggers any
                // further action here.
                TJDNetLog.log(oriStr + "    返回的状态码 = " + code);
                if (code == -666) { // 网络连接错误弹框
                    // NOT_NET_CONN is sent before HIDE_LOADING, so observers learn of the failure
                    // and then any loading indicator is cleared, since onSuccess will not hide it
                    // for this request.
                    ObjObserver.getInstance().notifyObj(ObjType.NOT_NET_CONN);
                    ObjObserver.getInstance().notifyObj(ObjType.HIDE_LOADING);
                    if (baseActivity != null) {
                        // The toast is posted through runOnUiThread so it is shown on the main
                        // thread whatever thread calls the parser.
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(baseActivity, R.string.strId_net_work, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onSuccess() {
                // The base success handling runs first, and the loading indicator is hidden after
                // it, once per completed request.
                super.onSuccess();
                TJDNetLog.log("请求完成==============>");
                ObjObserver.getInstance().notifyObj(ObjType.HIDE_LOADING);
            }
        };
    }

    private boolean isToastNotNetWork = false;

    /**
     * GET path with an optional token header. The response classes are passed through to the
     * parser as given, unlike sendGetRequest, which supplies none.
     */
    private void get(String url, TJDResponseListener rspListener, Class<?>... rspClassBean) {
        rspListener.cfgYCErrCodeParser(ycErrCodeParser);

        String token = new SharedPreferenceUtil(Applct.getInstance()).getToken();
        TJDNetLog.log("本地最新TOKEN " + (TextUtils.isEmpty(token) ? "为空" : "已获取") + "。");

        // With no stored token the header map stays null and the request goes out with no extra
        // headers, rather than with an empty Authorization value.
        HashMap<String, Object> header = null;
        if (!TextUtils.isEmpty(token)) {
            header = new HashMap<>();
            header.put("Authorization", token);
        }
        get(url, new TJDResponseParser(rspListener, rspClassBean), header);
    }

    /**
     * Sends no Authorization header and no response classes, so decoding falls back to whatever
     * TJDResponseParser does with only a listener.
     */
    public void sendGetRequest(String url, TJDResponseListener rspListener) {
        rspListener.cfgYCErrCodeParser(ycErrCodeParser);
        get(url, new TJDResponseParser(rspListener), null);
    }

    /**
     * 请求的公共头拦截,并添加设备信息 固定走post请求 如果请求需要用到get请求，则直接调用#IRequest中提供的相关方法
     *
     * @param needToken 是否需要在头部携带token
     * @param reqUrl    请求的接口路径
     * @param tjdPara   请求的参数
     * @param rspListener    请求的回调
     * @param rspClassBean 回调对应 携带的返回对象的具体类型,可以为TJDRespData.class 或 TJDRespListData.class
     */
    private void TJDPostWithJson(String reqUrl, TJDReqParaObj tjdPara, boolean needToken, TJDResponseListener rspListener, Class<?>... rspClassBean) {
        // Plain concatenation, so reqUrl must start with a slash, as every endpoint path in this
        // class does; for example domainUrl + "/api/app/cuser/auth/0.3/user/logout".
        String url = NetCfg.domainUrl + reqUrl;

        if (null == tjdPara) {
            // After this check tjdPara is never null, so the common parameters below always have
            // an object to go into.
            tjdPara = TJDReqParaObj.create(); // 避免一些请求未进行参数的设置,在此处统一固化.
        }

        // 公共参数配置
        tjdPara.addPara("countryCode",CountryLanUtils.getCountry().toUpperCase(Locale.US));
        tjdPara.addPara("lanCode",CountryLanUtils.getLan().toLowerCase());
        tjdPara.addPara("appos","Android");
        tjdPara.addPara("appVer", "1.1.8");

        // The caller's parameters are nested inside a fresh TJDReqParaObj, and the request body is
        // built from this outer object's getJson rather than from tjdPara directly.
        TJDReqParaObj paraObj = TJDReqParaObj.create();
        paraObj.addPara(tjdPara);

        TJDNetLog.log("请求的url = " + url);
        // The logged JSON comes from Gson, while the body actually sent is produced by fastjson on
        // the next lines, so the log shows the parameters but not necessarily the exact bytes
        // sent.
        TJDNetLog.log("请求的参数 -> json = " + new Gson().toJson(paraObj));

        // A null listener is allowed. It just skips the error-parser hookup, and the null is still
        // handed to TJDResponseParser.
        if (null != rspListener) rspListener.cfgYCErrCodeParser(ycErrCodeParser);
        String jsonStr = JSON.toJSONString(paraObj.getJson());
        HashMap<String, Object> header = null;
        // When needToken is false no header is sent even if a token is stored. The
        // verification-code and login methods use false because they run before a token exists.
        if (needToken) {
            String token = new SharedPreferenceUtil(Applct.getInstance()).getToken();
            TJDNetLog.log("本地最新TOKEN " + (TextUtils.isEmpty(token) ? "为空" : "已获取") + "。");

            if (!TextUtils.isEmpty(token)) {
                header = new HashMap<>();
                header.put("Authorization", token);
            } else {
                TJDNetLog.log("本地最新TOKEN为空 不传");
            }
        }
        // rspClassBean 为 null 时采用 TJDResp.class. 列表回调时 rspClassBean[0] 为 TJDRespListData.class, 其余为列表数据的类型.
        postByJson(url, new TJDResponseParser(rspListener, null == rspClassBean ? new Class<?>[]{TJDResp.class} : rspClassBean), jsonStr, header);
    }

    /**
     * Posts a BaseRequestBean serialized as-is, with no common parameters added and no outer
     * wrapper. It is the only post path here that checks connectivity first.
     */
    private <T extends BaseRequestBean> void TJDPostWithJsonByReqBean(String reqUrl, T reqBean, boolean needToken, TJDResponseListener rspListener, Class<?>... rspClassBean) {
        // When offline the request is never sent. Observers and NetWorkHelper are notified, the
        // listener (if any) gets onRequestError, and the method returns before any header or body
        // work.
        if (!NetworkUtils.isAvailable(Applct.getInstance())) {
            TJDLog.log("debug===网络不可用哦" + reqUrl);
            NetWorkHelper.getInstance().notifyNetNotAvailable();
            ObjObserver.getInstance().notifyObj(ObjType.NOT_NET_CONN);

            if (rspListener != null) {
                rspListener.onRequestError("Internet connection unavailable！！！");
            }
            return;
        }

        String url = NetCfg.domainUrl + reqUrl;

        TJDNetLog.log("请求的url = " + url);
        TJDNetLog.log("请求的参数 -> json = " + new Gson().toJson(reqBean));

        if (null != rspListener) rspListener.cfgYCErrCodeParser(ycErrCodeParser);
        String jsonStr = JSON.toJSONString(reqBean);
        HashMap<String, Object> header = null;
        if (needToken) {
            String token = new SharedPreferenceUtil(Applct.getInstance()).getToken();
            TJDNetLog.log("本地最新TOKEN " + (TextUtils.isEmpty(token) ? "为空" : "已获取") + "。");

            if (!TextUtils.isEmpty(token)) {
                header = new HashMap<>();
                header.put("Authorization", token);
            } else {
                TJDNetLog.log("本地最新TOKEN为空 不传");
            }
        }
        // rspClassBean 为 null 时采用 TJDResp.class. 列表回调时 rspClassBean[0] 为 TJDRespListData.class, 其余为列表数据的类型.
        postByJson(url, new TJDResponseParser(rspListener, null == rspClassBean ? new Class<?>[]{TJDResp.class} : rspClassBean),
                jsonStr, header);
    }

    private void originalPostWithJson(String reqUrl, String url, TJDReqParaObj tjdPara, boolean needToken, TJDResponseListener rspListener, Class<?>... rspClassBean) {
        if (!NetworkUtils.isAvailable(Applct.getInstance())) {
            TJDLog.log("debug===网络不可用哦" + url);
            NetWorkHelper.getInstance().notifyNetNotAvailable();
            ObjObserver.getInstance().notifyObj(ObjType.NOT_NET_CONN);
            return;
        }

        // 只有 在 tjdPara 中对 hideLoading 进行取值 且值为true时, 才不显示等待页面
        if (!tjdPara.getParaMap().containsKey("hideLoading")) {
            ObjObserver.getInstance().notifyObj(ObjType.SHOW_LOADING);
        } else if (!((boolean) tjdPara.getParaMap().get("hideLoading"))) {
            ObjObserver.getInstance().notifyObj(ObjType.SHOW_LOADING);
        }
        postWithJSon(reqUrl, url, tjdPara, needToken, rspListener, rspClassBean);
    }

    private void postWithJSon(String reqUrl, String url, TJDReqParaObj para, boolean needToken, TJDResponseListener rspListener, Class<?>... rspClassBean) {

    }

    /**
     * Sent without a token. The reply is decoded as TJDRespData with no inner data class.
     */
    public void getPhoneCode(String phoneNo, TJDResponseListener<TJDRespData> response) {
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("phoneNumber", phoneNo);
        TJDPostWithJson("/api/app/cuser/auth/0.3/verificat/code/phone", TJDReqParaObj.create(paraMap), false, response, TJDRespData.class);
    }

    public void getEmailCode(String email, TJDResponseListener<TJDRespData> response) {
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("email", email);
        TJDPostWithJson("/api/app/cuser/auth/0.3/verificat/code/email", TJDReqParaObj.create(paraMap), false, response, TJDRespData.class);
    }

    /**
     * Phone and email login share one endpoint and the same parameter keys, and differ only in
     * loginType (1 versus 2).
     */
    public void loginByPhoneCode(String phone, String code, TJDResponseListener<TJDRespData<LoginUserData>> rspListener) {
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("cuserAccount", phone);
        paraMap.put("verificatCode", code);
        paraMap.put("loginType", 1); // 1: 手机验证码 2：邮箱验证码 3：微信Id 4：QQId

        TJDPostWithJson("/api/app/cuser/auth/0.3/user/login", TJDReqParaObj.create(paraMap), false, rspListener, TJDRespData.class, LoginUserData.class);
    }

    public void loginByEmailCode(String email, String code, TJDResponseListener<TJDRespData<LoginUserData>> rspListener) {
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("cuserAccount", email);
        paraMap.put("verificatCode", code);
        paraMap.put("loginType", 2); // 1: 手机验证码 2：邮箱验证码 3：微信Id 4：QQId

        TJDPostWithJson("/api/app/cuser/auth/0.3/user/login", TJDReqParaObj.create(paraMap), false, rspListener, TJDRespData.class, LoginUserData.class);
    }

    /**
     * QQ and WeChat login share the check/openId endpoint and differ only in loginType (4 versus
     * 3). Only the openId is sent.
     */
    public void loginByQQ(String openId, TJDResponseListener<TJDRespData<LoginUserData>> rspListener) {
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("openId", openId);
        paraMap.put("loginType", 4); // 1: 手机验证码 2：邮箱验证码 3：微信Id 4：QQId

        TJDPostWithJson("/api/app/cuser/auth/0.3/user/check/openId", TJDReqParaObj.create(paraMap), false, rspListener, TJDRespData.class, LoginUserData.class);
    }

    public void loginByWeChat(String openId, TJDResponseListener<TJDRespData<LoginUserData>> rspListener) {
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("openId", openId);
        paraMap.put("loginType", 3); // 1: 手机验证码 2：邮箱验证码 3：微信Id 4：QQId

        TJDPostWithJson("/api/app/cuser/auth/0.3/user/check/openId", TJDReqParaObj.create(paraMap), false, rspListener, TJDRespData.class, LoginUserData.class);
    }

    /**
     * The binding calls send the account under "cUserAccount" with a capital U, while the login
     * calls use "cuserAccount". Both spellings are sent exactly as written, so they are not
     * interchangeable.
     */
    public void accountBindQQ(String phone, String openId, String code, TJDResponseListener<TJDRespData<LoginUserData>> rspListener) {
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("cUserAccount", phone);
        paraMap.put("openId", openId);
        paraMap.put("verificatCode", code);
        paraMap.put("loginType", 4); // 1: 手机验证码 2：邮箱验证码 3：微信Id 4：QQId

        TJDPostWithJson("/api/app/cuser/auth/0.3/user/qq/login", TJDReqParaObj.create(paraMap), false, rspListener, TJDRespData.class, LoginUserData.class);
    }

    /**
     * Takes a raw listener, but the reply is still decoded as TJDRespData carrying LoginUserData,
     * like accountBindQQ.
     */
    public void accountBindWeChat(String phone, String openId, String code, TJDResponseListener rspListener) {
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("cUserAccount", phone);
        paraMap.put("openId", openId);
        paraMap.put("verificatCode", code);
        paraMap.put("loginType", 3); // 1: 手机验证码 2：邮箱验证码 3：微信Id 4：QQId

        TJDPostWithJson("/api/app/cuser/auth/0.3/user/wx/login", TJDReqParaObj.create(paraMap), false, rspListener, TJDRespData.class, LoginUserData.class);
    }

    /**
     * The caller supplies the whole parameter map. Only the common locale and app parameters are
     * added on top of it.
     */
    public void oneKeyLogin(HashMap<String, Object> paraMap, TJDResponseListener<TJDRespData<LoginUserData>> rspListener) {
        TJDPostWithJson("/api/app/cuser/auth/0.3/user/onekey/login", TJDReqParaObj.create(paraMap), false, rspListener, TJDRespData.class, LoginUserData.class);
    }

    /**
     * Requires the token header. The body carries only the common parameters, since the map passed
     * in is empty.
     */
    public void logout(TJDResponseListener<TJDRespData> rspListener) {
        TJDPostWithJson("/api/app/cuser/auth/0.3/user/logout", TJDReqParaObj.create(), true, rspListener, TJDRespData.class);
    }

    public void validateWx(String phone, TJDResponseListener<TJDRespData> rspListener) {
        TJDReqParaObj tjdReqParaObj = TJDReqParaObj.create();
        tjdReqParaObj.addPara("phone", phone);

        TJDPostWithJson("/api/app/cuser/auth/0.3/user/validate/wx", tjdReqParaObj, true, rspListener, TJDRespData.class);
    }

    /**
     * 获取广告 信息
     *
     * @param devertspaceId 位置标识
     * @param rd            回调请求响应数据
     */
    public void getADInfo(String devertspaceId, TJDResponseListener<TJDRespData<ADData>> rd) {
        // hideLoading goes into the request body like any other parameter. TJDPostWithJson does
        // not read it, so on this path it does not affect the loading indicator.
        TJDReqParaObj reqBean = TJDReqParaObj.create();
        reqBean.addPara("hideLoading", true);
        reqBean.addPara("appDevertSpaceId", devertspaceId);

        TJDPostWithJson("/api/app/dialsmall/0.4/app/advert/getAppAdvert", reqBean, true, rd, TJDRespData.class, ADData.class);
    }

    /**
     * All four order methods post to the same addDialOrder endpoint. They differ only in the
     * remark string and in the class the reply data is decoded into, which depends on the payment
     * method.
     */
    public void addDialOrderByWechat(HashMap<String, Object> paraMap, TJDResponseListener<TJDRespData<WXOrderPayPara>> rd) {
        TJDReqParaObj reqBean = TJDReqParaObj.create(paraMap);
        reqBean.addPara("remark", "表盘订单支付 - Wechat");
        TJDPostWithJson("/api/app/dialsmall/0.3/order/addDialOrder", reqBean, true, rd, TJDRespData.class, WXOrderPayPara.class);
    }

    public void addDialOrderByAlipay(HashMap<String, Object> paraMap, TJDResponseListener<TJDRespData<AlipayOrderPayPara>> rd) {
        TJDReqParaObj reqBean = TJDReqParaObj.create(paraMap);
        reqBean.addPara("remark", "表盘订单支付 - AliPay");

        TJDPostWithJson("/api/app/dialsmall/0.3/order/addDialOrder", reqBean, true, rd, TJDRespData.class, AlipayOrderPayPara.class);
    }

    public void addDialOrderByPayPal(HashMap<String, Object> paraMap, TJDResponseListener<TJDRespData<PayPalPayPara>> rd) {
        TJDReqParaObj reqBean = TJDReqParaObj.create(paraMap);
        reqBean.addPara("remark", "表盘订单支付 - PayPal");

        TJDPostWithJson("/api/app/dialsmall/0.3/order/addDialOrder", reqBean, true, rd, TJDRespData.class, PayPalPayPara.class);
    }

    /**
     * The free order is decoded without an inner data class, so the reply carries no payment
     * parameters.
     */
    public void addDialOrderFree(HashMap<String, Object> paraMap, TJDResponseListener<TJDRespData> rd) {
        TJDReqParaObj reqBean = TJDReqParaObj.create(paraMap);
        reqBean.addPara("remark", "表盘订单支付");

        TJDPostWithJson("/api/app/dialsmall/0.3/order/addDialOrder", reqBean, true, rd, TJDRespData.class);
    }

    /**
     * V1 接口获取 首页 表盘信息
     *
     * @param paraMap para
     * @param rd      listener
     */
    @Deprecated
    public void getDialList(HashMap paraMap, TJDResponseListener<TJDRespData<DialMarkData>> rd) {
        // The V1 home page reply is a single TJDRespData wrapping DialMarkData.
        TJDPostWithJson("/api/app/dialsmall/0.3/manage/getDialList", TJDReqParaObj.create(paraMap), true, rd, TJDRespData.class, DialMarkData.class);
    }

    /**
     * V2 接口获取 首页 表盘信息
     *
     * @param paraMap para
     * @param rd      listener
     */
    public void getDialListV_2(HashMap paraMap, TJDResponseListener<TJDRespListData<DialHomePageData>> rd) {
        // In V2 the first class is the list wrapper, TJDRespListData, and the second is the
        // element type, DialHomePageData, following the rule noted at the end of TJDPostWithJson.
        TJDPostWithJson("/api/app/dialsmall/0.3/manage/getDialList/v2", TJDReqParaObj.create(paraMap), true, rd, TJDRespListData.class, DialHomePageData.class);
    }

    public void getLocalDialList(HashMap paraMap, TJDResponseListener<TJDRespListData<LocalDialEntity>> rd) {
        TJDPostWithJson("/api/app/dialsmall/0.3/manage/getLocalDialList", TJDReqParaObj.create(paraMap), true, rd, TJDRespListData.class, LocalDialEntity.class);
    }

    public void getBuyDialList(HashMap paraMap, TJDResponseListener<TJDRespListData<BuyedDialEntity>> rd) {
        TJDPostWithJson("/api/app/dialsmall/0.3/manage/getBuyDialList", TJDReqParaObj.create(paraMap), true, rd, TJDRespListData.class, BuyedDialEntity.class);
    }

    public void getOrderList(HashMap paraMap, TJDResponseListener<TJDRespListData<DialOrderEntity>> rd) {
        TJDPostWithJson("/api/app/dialsmall/0.3/order/list", TJDReqParaObj.create(paraMap), true, rd, TJDRespListData.class, DialOrderEntity.class);
    }

    public void cancelDialOrder(String dialOrderCode, TJDResponseListener<TJDRespData> rd) {
        // A raw HashMap, so the values are sent as plain strings under dialOrderCode.
        HashMap paraMap = new HashMap<>();
        paraMap.put("dialOrderCode", dialOrderCode);

        TJDPostWithJson("/api/app/dialsmall/0.3/order/cancelDialOrder", TJDReqParaObj.create(paraMap), true, rd, TJDRespData.class);
    }

    @Deprecated
    private void getDialOrderInfo(String orderCode, TJDResponseListener<TJDRespData<OrderInfo>> rd) {
        HashMap paraMap = new HashMap<>();
        paraMap.put("dialOrderCode", orderCode);

        TJDPostWithJson("/api/app/dialsmall/0.3/order/getDialOrderInfo", TJDReqParaObj.create(paraMap), true, rd, TJDRespData.class, OrderInfo.class);
    }

    /**
     * payType is added only when wechatOrderInfo is neither null nor empty. Otherwise the server
     * receives just dialOrderCode.
     */
    public void getDialOrderInfo_V2(String orderCode, String wechatOrderInfo, TJDResponseListener<TJDRespData<OrderInfo>> rd) {
        HashMap paraMap = new HashMap<>();
        paraMap.put("dialOrderCode", orderCode);
        if (!TextUtils.isEmpty(wechatOrderInfo)) {
            paraMap.put("payType", wechatOrderInfo);
        }

        TJDPostWithJson("/api/app/dialsmall/0.3/order/getDialOrderInfov2", TJDReqParaObj.create(paraMap), true, rd, TJDRespData.class, OrderInfo.class);
    }

    public void getDialOrderPayStatus(String orderCode, TJDResponseListener<TJDRespData> rd) {
        HashMap paraMap = new HashMap<>();
        paraMap.put("dialOrderCode", orderCode);

        TJDPostWithJson("/api/app/dialsmall/0.3/order/getDialOrderPayStatus", TJDReqParaObj.create(paraMap), true, rd, TJDRespData.class);
    }

    /**
     * Asks whether a dial is published for a given device. The reply is decoded into
     * DialPublishState.
     */
    public void getDialEnPublish(String devId, String dialId, TJDResponseListener<TJDRespData<DialPublishState>> rd) {
        HashMap paraMap = new HashMap<>();
        paraMap.put("devId", devId);
        paraMap.put("dialId", dialId);

        TJDPostWithJson("/api/app/dialsmall/0.3/manage/getDialEnPublish", TJDReqParaObj.create(paraMap), true, rd, TJDRespData.class, DialPublishState.class);
    }

    /**
     * Uses the private GET path, so the stored token goes in the Authorization header and the two
     * IDs travel in the query string, not in a JSON body.
     */
    public void paypalNotifyPay(String PayerID, String paymentId, TJDResponseListener<TJDRespData> rd) {
        HashMap paraMap = new HashMap<>();
        paraMap.put("PayerID", PayerID);
        paraMap.put("paymentId", paymentId);

        String tempUrl = NetCfg.domainUrl + "/api/app/pay/0.3/paypalPay/success";

        // The values are appended as given. For PayerID "A" and paymentId "B" the result is
        // domainUrl + "/api/app/pay/0.3/paypalPay/success?PayerID=A&paymentId=B".
        String url = tempUrl + "?PayerID=" + PayerID;
        url += "&paymentId=" + paymentId;

        get(url, rd, TJDRespData.class);
    }

    /**
     * The collection list is decoded as a TJDRespListData of DialEntity items.
     */
    public void getCollectList(HashMap<String, Object> para, TJDResponseListener<TJDRespListData<DialEntity>> rd) {
        TJDPostWithJson("/api/app/dialsmall/0.4/dial/collect/list", TJDReqParaObj.create(para), true, rd, TJDRespListData.class, DialEntity.class);
    }

    public void addDialCollect(HashMap<String, Object> para, TJDResponseListener rd) {
        // Adding and cancelling a collection both decode the reply as a TJDRespListData of
        // CollectEntity, even though a raw listener is taken.
        TJDPostWithJson("/api/app/dialsmall/0.4/dial/collect/addDialCollect", TJDReqParaObj.create(para), true, rd, TJDRespListData.class, CollectEntity.class);
    }

    public void cancelDialCollect(HashMap<String, Object> para, TJDResponseListener rd) {
        TJDPostWithJson("/api/app/dialsmall/0.4/dial/collect/cancelDialCollect", TJDReqParaObj.create(para), true, rd, TJDRespListData.class, CollectEntity.class);
    }

    /**
     * The hot ranking comes back as a single TJDRespData wrapping DialRankData, not as a list
     * reply.
     */
    public void dialHotTop(HashMap<String, Object> para, TJDResponseListener<TJDRespData<DialRankData>> rd) {
        TJDPostWithJson("/api/app/dialsmall/0.3/manage/dialHotTop", TJDReqParaObj.create(para), true, rd, TJDRespData.class, DialRankData.class);
    }

    /**
     * Series lists reuse the V2 home page element type, DialHomePageData, so the same parsing
     * applies to both.
     */
    public void getDialSeriesList(HashMap<String, Object> para, TJDResponseListener<TJDRespListData<DialHomePageData>> rd) {
        TJDPostWithJson("/api/app/dialsmall/0.3/manage/getDialSeriesList", TJDReqParaObj.create(para), true, rd, TJDRespListData.class, DialHomePageData.class);
    }

    /**
     * Name search posts to dialQuery with the caller's map as-is and returns a list of DialEntity.
     */
    public void dialNameSearch(HashMap<String, Object> para, TJDResponseListener<TJDRespListData<DialEntity>> rd) {
        TJDPostWithJson("/api/app/dialsmall/0.3/manage/dialQuery", TJDReqParaObj.create(para), true, rd, TJDRespListData.class, DialEntity.class);
    }

    public void feedback(NetReqFeedback para, TJDResponseListener<TJDRespData> rd) {
        // Goes through the request-bean path, so it is refused locally when offline. The bean
        // carries the common locale and app parameters itself.
        TJDPostWithJsonByReqBean("/api/app/dialsmall/0.4/problem/addProblemList", para, true, rd, TJDRespData.class);
    }
}
