/*
 * Shows and edits the user's profile: avatar, nickname, account, phone and logout. initView fills
 * the screen from values stored in sharedPreferenceUtil and L4M. It treats a non-empty token as
 * logged in, which decides whether the logout button and the account and phone rows are shown.
 * Taps reach click, which opens the avatar picker, the nickname dialog or the logout confirmation.
 * The avatar path runs through a permission request to the base class's camera or cropGallery, and
 * the cropped result returns in onImageSelect. Both avatar and nickname changes are saved and then
 * announced with REFRESH_USER_INFO so other observers can reload.
 */
package com.evdeno.lefun.newVersion.main.mine.activity.user;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.NetManager;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.photo.ActionSheetDialog;
import com.evdeno.lefun.views.Vw_Dialog_Input;
import com.melroRen.tjdmain.L4M;

import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;
import libs.tjd_module_net.core.ycimpl.data.TJDRespData;
import libs.tjd_module_net.core.ycimpl.response.TJDResponseListener;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends NewTitleActivity {
    @BindView(R.id.siv_user_header)
    SketchImageView siv_user_header;
    @BindView(R.id.tv_user_nickname)
    TextView tv_user_nickname;
    @BindView(R.id.tv_user_account)
    TextView tv_user_account;
    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;
    @BindView(R.id.rl_user_account)
    View rl_user_account;
    @BindView(R.id.rl_user_phone)
    View rl_user_phone;
    @BindView(R.id.btn_logout)
    Button btn_logout;
    /**
     * Crop size handed to the base class's camera and cropGallery helpers when an avatar is taken
     * or picked.
     */
    private int corpWidth = 500;
    private int corpHeigth = 500;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The circle processor is set on the view's options before any display call, so both the
        // stored avatar and the default icon render round.
        siv_user_header.getOptions().setProcessor(CircleImageProcessor.getInstance());
        // An empty or missing stored header falls back to the bundled default icon instead of
        // leaving the view blank.
        String userHeader = sharedPreferenceUtil.getUserHeader();
        if (!TextUtils.isEmpty(userHeader)) {
            siv_user_header.displayImage(userHeader);
        } else {
            siv_user_header.displayResourceImage(R.mipmap.ico_default_header);
        }
        // nameStr is seeded from L4M here; when it is empty the nickname label keeps whatever text
        // the layout gives it.
        nameStr = L4M.GetUserName();
        if (!TextUtils.isEmpty(nameStr)) {
            tv_user_nickname.setText(nameStr);
        }
        // A non-empty token counts as logged in and shows the logout button with the account and
        // phone rows; an empty token hides all three.
        if (!TextUtils.isEmpty(sharedPreferenceUtil.getToken())) {//已登录
            btn_logout.setVisibility(View.VISIBLE);
            rl_user_account.setVisibility(View.VISIBLE);
            rl_user_phone.setVisibility(View.VISIBLE);
        } else {
            btn_logout.setVisibility(View.GONE);
            rl_user_account.setVisibility(View.GONE);
            rl_user_phone.setVisibility(View.GONE);
        }
        // Account and phone only overwrite their labels when a non-empty value is stored.
        String account = sharedPreferenceUtil.getAccount();
        if (!TextUtils.isEmpty(account)) {
            tv_user_account.setText(account);
        }
        String phone = sharedPreferenceUtil.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            tv_user_phone.setText(phone);
        }
    }

    /**
     * Wired up by the generated binding class; a view id outside these three cases falls through
     * and does nothing.
     */
    @OnClick({R.id.rl_user_header, R.id.rl_user_nickname, R.id.btn_logout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.rl_user_header://头像
                options();
                break;
            case R.id.rl_user_nickname://名称
                ShowDialog_inputName();
                break;
            case R.id.btn_logout://退出登录
                sureLogout();
                break;
        }
    }

    /**
     * Holds the name last read from L4M; it is re-read each time the nickname dialog opens, so it
     * never lags behind a save.
     */
    public String nameStr = null;

    private void ShowDialog_inputName() {
        nameStr = L4M.GetUserName();
        // The dialog is prefilled with the current stored name.
        final Vw_Dialog_Input dialog = new Vw_Dialog_Input(getActivity(), R.string.Str_NUll, nameStr, "uname");
        dialog.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {
            @Override
            public void click(String msg) {
                // Null or empty input returns early, so the dialog stays open and the stored name
                // is unchanged.
                if (msg == null)
                    return;
                if (msg.isEmpty())
                    return;
                // The label is updated and the name persisted before the keyboard is hidden and
                // the dialog closed.
                tv_user_nickname.setText(msg);
                L4M.SaveUserName(msg);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //--隐藏软键盘
                imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                dialog.cancel();
                // Sent only after a real change, so observers reload the new nickname.
                ObjObserver.getInstance().notifyObj(ObjType.REFRESH_USER_INFO);
            }
        });
        dialog.show();
    }

    /**
     * 头像选择
     */
    protected void options() {
        // Not cancelable by outside taps. Each of the two items asks for its permission first and
        // only opens the camera or album on a grant.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                .builder();
        dialog.setCancelable(false);
        dialog
                .addSheetItem(
                        getResources().getString(R.string.strId_photo_graph),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                TJDLog.log("userdev", "选择拍照选项");
                                // The info is stored on the shared basePermissionService before
                                // requestPermission runs. It must be set each time because both
                                // sheet items reuse that one service with different permissions.
                                TJDPermissionInfo info = createPermissionStencilInfo();
                                info.setPermissionGroup(Manifest.permission.CAMERA);
                                info.setMessage(getResources().getString(R.string.camera_permission_for_header));
                                basePermissionService.setTjdPermissionInfo(info);
                                ActivityPermissionManager.requestPermission(basePermissionService, UserInfoActivity.this, new PermissionCallback() {
                                    @Override
                                    public void onGetPermissionResult(boolean result) {
                                        // A refusal or onDisagree does nothing, so the sheet
                                        // simply closes with no avatar change.
                                        if (result)
                                            camera(corpWidth, corpHeigth);
                                    }

                                    @Override
                                    public void onDisagree() {

                                    }
                                });
                            }
                        })
                .addSheetItem(getResources().getString(R.string.strId_album),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                TJDPermissionInfo info = createPermissionStencilInfo();
                                // The album path needs both storage permissions, granted as one
                                // group.
                                info.setPermissionGroup(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                                info.setMessage(getResources().getString(R.string.storage_permission_for_header));
                                basePermissionService.setTjdPermissionInfo(info);
                                ActivityPermissionManager.requestPermission(basePermissionService, UserInfoActivity.this, new PermissionCallback() {
                                    @Override
                                    public void onGetPermissionResult(boolean result) {
                                        if (result) {
                                            cropGallery(corpWidth, corpWidth);
                                            TJDLog.log("userdev", "选择相册选项");
                                        }
                                    }

                                    @Override
                                    public void onDisagree() {

                                    }
                                });

                            }
                        }).show();
    }

    @Override
    public void onDestroy() {
        // Unregisters this activity from the default EventBus after the base class has torn down.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void sureLogout() {
        // logout runs only from onConfirm, so dismissing the dialog keeps the session.
        new ConfirmDialog(this) {
            @Override
            protected void onConfirm() {
                logout();
            }
        }.show(R.string.sure_logput);
    }

    private void logout() {
        NetManager.getNetManager().logout(new TJDResponseListener<TJDRespData>() {
            @Override
            public void onSuccess(TJDRespData data) {
                // The token is cleared on the callback thread right away. The UI thread then
                // clears it again along with phone and account, and closes the screen, so a
                // reopened screen shows the logged-out layout.
                sharedPreferenceUtil.setToken("");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_logout.setVisibility(View.GONE);
                        sharedPreferenceUtil.setToken("");
                        sharedPreferenceUtil.setPhone("");
                        sharedPreferenceUtil.setAccount("");
                        finish();
                    }
                });
            }
        });
    }

    public static String imageName;

    @Override
    protected void onImageSelect(List<LocalMedia> list) {
        super.onImageSelect(list);
        LocalMedia localMedia = list.get(0);
        TJDLog.log("localMedia = " + new Gson().toJson(localMedia));
        String cutPath = localMedia.getCutPath();
        sharedPreferenceUtil.setUserHeader(cutPath);
        siv_user_header.displayImage(cutPath);
        ObjObserver.getInstance().notifyObj(ObjType.REFRESH_USER_INFO);
    }
}
