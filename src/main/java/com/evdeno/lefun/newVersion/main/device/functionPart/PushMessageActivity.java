/*
 * Screen of thirteen switches that choose which phone notifications are forwarded to the band,
 * each stored as 1 or 0 under a pushMsg_ key. initView shows the stored states, asks for
 * notification access if it is off, and requests call and SMS permissions for the switches that
 * are on. A click on any switch stores all thirteen states. Turning call or SMS on starts a
 * permission request, and a refusal turns that switch off and stores 0.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.iielse.switchbutton.SwitchView;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;
import com.evdeno.lefun.utils.PermissionUtil;
import com.melroRen.tjdmain.AppIC;

import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

public class PushMessageActivity extends NewTitleActivity {
    @BindView(R.id.sv_Call)
    SwitchView sv_Call;
    @BindView(R.id.sv_Sms)
    SwitchView sv_Sms;
    @BindView(R.id.sv_WeChat)
    SwitchView sv_WeChat;
    @BindView(R.id.sv_QQ)
    SwitchView sv_QQ;
    @BindView(R.id.sv_Facebook)
    SwitchView sv_Facebook;
    @BindView(R.id.sv_Twitter)
    SwitchView sv_Twitter;
    @BindView(R.id.sv_Instagram)
    SwitchView sv_Instagram;
    @BindView(R.id.sv_Messenger)
    SwitchView sv_Messenger;
    @BindView(R.id.sv_Whatsapp)
    SwitchView sv_Whatsapp;
    @BindView(R.id.sv_Linked)
    SwitchView sv_Linked;
    @BindView(R.id.sv_Line)
    SwitchView sv_Line;
    @BindView(R.id.sv_Business)
    SwitchView sv_Business;
    @BindView(R.id.sv_Talk)
    SwitchView sv_Talk;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_message_push;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.strId_notification);
        initShow();

        // When notification access is missing, confirming the dialog opens the system
        // notification-listener settings; cancelling leaves access off.
        if (!PermissionUtil.isNotifyEnable(this)) {
            new ConfirmDialog(this) {
                @Override
                protected void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(intent);
                }
            }.show(R.string.strId_tongzhi);
        }
    }

    private void initShow() {
        // Each switch opens only when its stored value is exactly 1; any other number shows it
        // closed.
        if (AppIC.SData().getIntDataDefault_1("pushMsg_QQ") == 1) {
            sv_QQ.setOpened(true);
        } else {
            sv_QQ.setOpened(false);
        }
        if (AppIC.SData().getIntDataDefault_1("pushMsg_Wx") == 1) {
            sv_WeChat.setOpened(true);
        } else {
            sv_WeChat.setOpened(false);
        }
        // 使用一个标志位标志需要的权限
        int isRequestCallOrSmsPermission = 0;
        if (AppIC.SData().getIntDataDefault_1("pushMsg_call") == 1) {
            sv_Call.setOpened(true);
            // 设置来电权限的标志位
            isRequestCallOrSmsPermission = isRequestCallOrSmsPermission | 0x01;
        } else {
            sv_Call.setOpened(false);
        }
        if (AppIC.SData().getIntDataDefault_1("pushMsg_Sms") == 1) {
            sv_Sms.setOpened(true);
            // 设置短信权限的标志位
            isRequestCallOrSmsPermission = isRequestCallOrSmsPermission | 0x02;
        } else {
            sv_Sms.setOpened(false);
        }
        if (AppIC.SData().getIntDataDefault_1("pushMsg_FaceBook") == 1) {
            sv_Facebook.setOpened(true);
        } else {
            sv_Facebook.setOpened(false);
        }

        if (AppIC.SData().getIntDataDefault_1("pushMsg_TwitTer") == 1) {
            sv_Twitter.setOpened(true);
        } else {
            sv_Twitter.setOpened(false);
        }
        if (AppIC.SData().getIntDataDefault_1("pushMsg_LinkedIn") == 1) {
            sv_Linked.setOpened(true);
        } else {
            sv_Linked.setOpened(false);
        }
        if (AppIC.SData().getIntDataDefault_1("pushMsg_WhatsApp") == 1) {
            sv_Whatsapp.setOpened(true);
        } else {
            sv_Whatsapp.setOpened(false);
        }
        if (AppIC.SData().getIntDataDefault_1("pushMsg_Line") == 1) {
            sv_Line.setOpened(true);
        } else {
            sv_Line.setOpened(false);
        }
        if (AppIC.SData().getIntDataDefault_1("pushMsg_KakaoTalk") == 1) {
            sv_Talk.setOpened(true);
        } else {
            sv_Talk.setOpened(false);
        }
        if (AppIC.SData().getIntDataDefault_1("pushMsg_FaceBook_Messenger") == 1) {
            sv_Messenger.setOpened(true);
        } else {
            sv_Messenger.setOpened(false);
        }
        if (AppIC.SData().getIntDataDefault_1("pushMsg_Instagram") == 1) {
            sv_Instagram.setOpened(true);
        } else {
            sv_Instagram.setOpened(false);
        }
        if (AppIC.SData().getIntDataDefault_1("pushMsg_WhatsBusiness") == 1) {
            sv_Business.setOpened(true);
        } else {
            sv_Business.setOpened(false);
        }
        // 检查需要的权限--如果需要，请求授权
        requestCallOrSmsPermission(isRequestCallOrSmsPermission);
    }

    @OnClick({R.id.sv_Facebook, R.id.sv_Twitter, R.id.sv_Instagram, R.id.sv_Messenger, R.id.sv_Whatsapp, R.id.sv_Linked, R.id.sv_Line, R.id.sv_Business, R.id.sv_Talk, R.id.sv_QQ, R.id.sv_WeChat, R.id.sv_Sms, R.id.sv_Call})
    void click(View view) {
        // All switches are saved on every click, not just the one clicked, so the stored set
        // always matches the screen.
        AppIC.SData().setIntData("pushMsg_call", sv_Call.isOpened() ? 1 : 0);
        AppIC.SData().setIntData("pushMsg_Sms", sv_Sms.isOpened() ? 1 : 0);
        AppIC.SData().setIntData("pushMsg_Wx", sv_WeChat.isOpened() ? 1 : 0);//微信
        AppIC.SData().setIntData("pushMsg_QQ", sv_QQ.isOpened() ? 1 : 0);

        AppIC.SData().setIntData("pushMsg_FaceBook", sv_Facebook.isOpened() ? 1 : 0);
        AppIC.SData().setIntData("pushMsg_TwitTer", sv_Twitter.isOpened() ? 1 : 0);
        AppIC.SData().setIntData("pushMsg_WhatsBusiness", sv_Business.isOpened() ? 1 : 0);
        AppIC.SData().setIntData("pushMsg_Instagram", sv_Instagram.isOpened() ? 1 : 0);
        AppIC.SData().setIntData("pushMsg_FaceBook_Messenger", sv_Messenger.isOpened() ? 1 : 0);
        AppIC.SData().setIntData("pushMsg_WhatsApp", sv_Whatsapp.isOpened() ? 1 : 0);
        AppIC.SData().setIntData("pushMsg_LinkedIn", sv_Linked.isOpened() ? 1 : 0);
        AppIC.SData().setIntData("pushMsg_Line", sv_Line.isOpened() ? 1 : 0);
        AppIC.SData().setIntData("pushMsg_KakaoTalk", sv_Talk.isOpened() ? 1 : 0);

        switch (view.getId()) {
            case R.id.sv_Call:
                // Only the call and SMS switches need runtime permissions; the other switches are
                // handled by the saves above.
                if (sv_Call.isOpened()) {
                    requestCall(false);
                } else {
                    AppIC.SData().setIntData("pushMsg_call", 0);
                }
                break;
            case R.id.sv_Sms:
                if (sv_Sms.isOpened()) {
                    requestSms();
                } else {
                    AppIC.SData().setIntData("pushMsg_Sms", sv_Sms.isOpened() ? 1 : 0);
                }
                break;
        }
    }

    /**
     * 判断用户是否允许来电和短信权限
     *
     * @param isRequestCallAndSmsPermission 用户是否需要来电权限, 1:只只需要来电权限;2:只需要短信权限;3:需要来电权限和短信权限
     */
    private void requestCallOrSmsPermission(int isRequestCallAndSmsPermission) {
        // 是否需要来电权限的标志位
        boolean isRequestCallPermission = (isRequestCallAndSmsPermission & 0x01) == 0x01;
        // 是否需要短信权限的标志位
        boolean isRequestSmsPermission = (isRequestCallAndSmsPermission & 0x02) == 0x02;
        // Call permission comes first; when SMS is also needed it is asked from the call callback,
        // so the two requests come one after another.
        if (isRequestCallPermission) {
            // 请求来电权限
            requestCall(isRequestSmsPermission);
        } else if (isRequestSmsPermission) {
            // 直接请求短信权限
            requestSms();
        }
    }

    /**
     * Asks for call log, phone state and contacts, with an explanation message. The result decides
     * the stored call flag, and when isAndRequestSms is true the SMS request follows whatever the
     * outcome.
     */
    private void requestCall(final boolean isAndRequestSms) {
        TJDPermissionInfo info = createPermissionStencilInfo();
        info.setPermissionGroup(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
        String message = getResources().getString(R.string.calllog_phone_contacts_permisison_for_callreminder);
        info.setMessage(message);
        // The shared permission service is given this request's info before requestPermission uses
        // it, so the message and group belong to this call.
        basePermissionService.setTjdPermissionInfo(info);

        ActivityPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
            @Override
            public void onGetPermissionResult(boolean granted) {
                if (!granted) {
                    sv_Call.setOpened(false);
                    AppIC.SData().setIntData("pushMsg_call", 0);
                } else {
                    // A grant writes 1 here, because this path can run from initShow without a
                    // click having saved the flag.
                    AppIC.SData().setIntData("pushMsg_call", 1);
                }
                if (isAndRequestSms) {
                    requestSms();
                }
            }

            @Override
            public void onDisagree() {
                // onDisagree has the same effect as a denial and still chains to the SMS request.
                sv_Call.setOpened(false);
                AppIC.SData().setIntData("pushMsg_call", 0);
                if (isAndRequestSms) {
                    requestSms();
                }
            }
        });
    }

    /**
     * Asks for read and receive SMS with an explanation message; a denial or onDisagree turns the
     * SMS switch off and stores 0.
     */
    private void requestSms() {
        TJDPermissionInfo info = createPermissionStencilInfo();
        info.setPermissionGroup(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS);
        String message = getResources().getString(R.string.sms_permisison_for_smsreminder);
        info.setMessage(message);
        basePermissionService.setTjdPermissionInfo(info);

        ActivityPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
            @Override
            public void onGetPermissionResult(boolean granted) {
                // A grant writes nothing, so the 1 already stored by the click or found by
                // initShow stays.
                if (!granted) {
                    sv_Sms.setOpened(false);
                    AppIC.SData().setIntData("pushMsg_Sms", 0);
                }
            }

            @Override
            public void onDisagree() {
                sv_Sms.setOpened(false);
                AppIC.SData().setIntData("pushMsg_Sms", 0);
            }
        });
    }
}
