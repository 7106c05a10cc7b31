/*
 * Static helpers that bind one watch-dial row in a list: they fill the preview, name, size, action
 * button and collect icon, and attach click handlers that report the user's choice to an
 * OnDialOpsListener. For online dials, the button label and the click outcome (pay, install or
 * login prompt) come from the publish state, pending order code, charge flag, install flag and
 * price. For local dials, a click may first call requestPublishState so the server can confirm the
 * publish state before install. Every click handler first returns early when AntiShake.check
 * reports the view id.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.netMoudle.NetManager;
import com.evdeno.lefun.netMoudle.entity.dial.BaseDial;
import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;
import com.evdeno.lefun.netMoudle.entity.dial.DialPublishState;
import com.evdeno.lefun.netMoudle.entity.dial.LocalDialEntity;
import com.evdeno.lefun.newVersion.base.NewBaseActivity;
import com.evdeno.lefun.newVersion.utils.AntiShake;
import com.evdeno.lefun.newVersion.utils.CountryLanUtils;
import com.evdeno.lefun.utils.SharedPreferenceUtil;

import java.util.Locale;

import libs.tjd_module_net.core.ycimpl.data.TJDRespData;
import libs.tjd_module_net.core.ycimpl.response.TJDResponseListener;

import me.panpf.sketch.SketchImageView;

public class CommonUtils {
    /**
     * A private constructor stops instances being made, so every helper is called statically.
     */
    private CommonUtils() {
    }

    //处理列表的图片名字和大小
    public static void handNetDialImageNameSize(SketchImageView sketchImageView, TextView tv_name, TextView tv_size, final DialEntity dialEntity) {
        //dial preview
        sketchImageView.setVisibility(View.VISIBLE);
        // The preview URL is the NetCfg.dialPreImageUrl base concatenated directly with the
        // entity's prepic path, with no separator added between them.
        sketchImageView.displayImage(NetCfg.dialPreImageUrl + dialEntity.getPrepicUrl());
        //dial name
        tv_name.setText(dialEntity.getDialName());
        // The name is set but made INVISIBLE, so it still takes its layout space, unlike GONE.
        tv_name.setVisibility(View.INVISIBLE);
        //dial size
        tv_size.setText(String.format(Locale.US, "%dKB", Float.valueOf(dialEntity.getResSize() / 1024f).intValue()));
    }

    //处理线上表盘安装状态
    public static void handNetDialState(final Context context, final TextView tv, final DialEntity dialEntity, final int position, final OnDialOpsListener listener) {
        //发布状态：1-有效，2-修改中
        if ("2".equals(dialEntity.getEnPublish())) {
            // State "2" only disables the button and attaches no listener. Any enPublish value
            // other than empty, "1" or "2" leaves the view's text, colour and listener unchanged.
            tv.setEnabled(false);
            tv.setClickable(false);
            tv.setText(R.string.dial_updating);
            tv.setTextColor(context.getResources().getColor(R.color.gray));
        } else if (TextUtils.isEmpty(dialEntity.getEnPublish()) || "1".equals(dialEntity.getEnPublish())) { //发布状态为1或者服务器没传值
            tv.setEnabled(true);
            tv.setClickable(true);
            tv.setTextColor(context.getResources().getColor(R.color.price_color));
            //已有预下单id，等待支付
            if (!TextUtils.isEmpty(dialEntity.getDialOrderCode())) {
                tv.setText(R.string.wait_pay);
            } else {
                //是否已安装
                //价格
                if (!"1".equals(dialEntity.getIsInstall()) &&
                        dialEntity.getDialPrice() != 0) {
                    if (CountryLanUtils.isCN_ZH()) {
                        tv.setText(String.format(Locale.US, "\uffe5%.2f", dialEntity.getDialPrice()));
                    } else {
                        tv.setText(String.format(Locale.US, "$%.2f", dialEntity.getDialPrice()));
                    }
                } else {
                    tv.setText(R.string.install);
                }
            }
            // The handler reads the entity's fields at click time, not at bind time, so changes
            // made to the entity after binding affect the outcome.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AntiShake.check(view.getId())) {
                        return;
                    }
                    // A pending order leads to payment only when isCharge is also "1". Otherwise
                    // the click falls through to the same price rule that chose the label.
                    if (!TextUtils.isEmpty(dialEntity.getDialOrderCode()) && "1".equals(dialEntity.getIsCharge())) {//有预下单id并且收费时走支付
                        // Paying needs a stored token. Without one, the handler shows the login
                        // prompt by casting context to NewBaseActivity, so context must be that
                        // type.
                        if (TextUtils.isEmpty(new SharedPreferenceUtil(Applct.getInstance()).getToken())) {
                            ((NewBaseActivity) context).showOneKeyLogin(false);
                            return;
                        }
                        if (null != listener) {
                            listener.onPay(dialEntity, position);
                        }
                    } else {
                        // A dial that is installed or free goes to onInstall. A priced dial that
                        // is not installed goes to onPay after the token check.
                        if (!"1".equals(dialEntity.getIsInstall()) && dialEntity.getDialPrice() != 0) {
                            //付费的时候判断token，没有则重新登录
                            if (TextUtils.isEmpty(new SharedPreferenceUtil(Applct.getInstance()).getToken())) {
                                ((NewBaseActivity) context).showOneKeyLogin(false);
                                return;
                            }

                            if (null != listener) {
                                listener.onPay(dialEntity, position);
                            }
                        } else {
                            if (null != listener) {
                                listener.onInstall(dialEntity, position);
                            }
                        }
                    }
                }
            });
        }
    }

    //处理收藏
    public static void handCollectOps(final ImageView tv, final DialEntity dialEntity, final int postion, final OnDialOpsListener listener) {
        // The collect state is captured once, at bind time, and a click sends its opposite: a
        // collected dial calls onCollectOps with false. Neither the icon nor the entity is changed
        // here.
        boolean isCollect = "1".equals(dialEntity.getIsCollect());
        if (isCollect) {
            tv.setImageResource(R.mipmap.ico_dial_collect_yes);
        } else {
            tv.setImageResource(R.mipmap.ico_dial_collect_no);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShake.check(view.getId())) {
                    return;
                }
                if (isCollect) {
                    if (null != listener) {
                        listener.onCollectOps(dialEntity, false, postion);
                    }
                } else {
                    if (null != listener) {
                        listener.onCollectOps(dialEntity, true, postion);
                    }
                }
            }
        });
    }

    //处理本地状态
    public static void handLocalState(final Context context, final TextView tv, final LocalDialEntity dialEntity, final int position, final OnDialOpsListener onDialOpsListener) {
        //发布状态：1-有效，2-修改中
        if ("2".equals(dialEntity.getEnPublish())) {
            // As for online dials, state "2" disables the button and state "1" shows install. An
            // empty state leaves the view's look as it was.
            tv.setEnabled(false);
            tv.setClickable(false);
            tv.setText(R.string.dial_updating);
            tv.setTextColor(context.getResources().getColor(R.color.gray));
        } else if ("1".equals(dialEntity.getEnPublish())) {
            tv.setEnabled(true);
            tv.setClickable(true);
            tv.setText(R.string.install);
            tv.setTextColor(context.getResources().getColor(R.color.price_color));
        }
        // The listener is attached whatever the publish state is.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShake.check(view.getId())) {
                    return;
                }
                //本地没有发布状态时直接安装
                if (TextUtils.isEmpty(dialEntity.getEnPublish())) {
                    if (null != onDialOpsListener) {
                        onDialOpsListener.onInstall(dialEntity, position);
                    }
                } else {
                    // The server is asked only when a listener exists and its onBeforeInstallCheck
                    // returns true.
                    if (null != onDialOpsListener && onDialOpsListener.onBeforeInstallCheck()) {
                        //请求服务器判断是否可以安装
                        requestPublishState(dialEntity, new TJDResponseListener<TJDRespData<DialPublishState>>() {
                            @Override
                            public void onSuccess(TJDRespData<DialPublishState> data) {
                                // When the server reports "2", the entity is marked "2", so the
                                // next bind shows it as updating, and onPublish2 is called. When
                                // it reports "1", the dial installs. Any other reply does nothing.
                                if ("2".equals(data.getData().getEnPublish())) {
                                    dialEntity.setEnPublish("2");
                                    if (null != onDialOpsListener) {
                                        onDialOpsListener.onPublish2();
                                    }
                                } else if ("1".equals(data.getData().getEnPublish())) {
                                    if (null != onDialOpsListener) {
                                        onDialOpsListener.onInstall(dialEntity, position);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取指定表盘的发布状态
     */
    private static <T extends BaseDial> void requestPublishState(BaseDial baseDial, TJDResponseListener<TJDRespData<DialPublishState>> listener) {
        // The device id and dial id are turned into strings by concatenation and sent to
        // getDialEnPublish. The reply goes to the caller's listener.
        String devId = baseDial.getDevId() + "";
        String dialCode = baseDial.getDialId() + "";
        NetManager.getNetManager().getDialEnPublish(devId, dialCode, listener);
    }

    /**
     * Callback set through which the row helpers report publish-updating, pay, install and collect
     * actions. onBeforeInstallCheck gates the server check for local dials.
     */
    public static abstract class OnDialOpsListener<T extends BaseDial> {

        //发布状态为2（修改中）的操作
        public abstract void onPublish2();

        //支付
        public abstract void onPay(T dialEntity, int pos);

        //安装
        public abstract void onInstall(T dialEntity, int pos);

        //收藏
        public abstract void onCollectOps(T dialEntity, boolean isCollect, int pos);

        //安装前的判断
        public abstract boolean onBeforeInstallCheck();
    }
}
