/*
 * Lets the user customize a watch dial: where the time sits (top or bottom), which icon appears
 * above and below it, one of nine content colors, and an optional background picture. Settings are
 * read from sharedPreferenceUtil in initDialShow, shown by the update* methods, and after each
 * change sent to the device through L4Command.DialInfoSet. Device replies reach btResultListenr: a
 * dial-info reply overwrites the local settings, and an acknowledgement opens the wallpaper push
 * dialog when isNeedPushWallpaper is set. A chosen picture goes through onImageSelect and
 * getCropImage to RGB565 bytes, then to WallpaperPushHelper, whose progress and result arrive in
 * pushCallback. The flags isPushIng and isNeedPushWallpaper are shared between these callbacks and
 * the disconnect handling in onObserver.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dial;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.callback.PushCallback;
import com.evdeno.lefun.newVersion.push.WallpaperPushHelper;
import com.evdeno.lefun.newVersion.utils.OtherFunctionUtils;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;
import com.evdeno.lefun.newVersion.view.dialog.DialWallpaperPushDialog;
import com.evdeno.lefun.newVersion.view.picker.PickerBuilderUtils;
import com.evdeno.lefun.newVersion.view.picker.PickerDataUtils;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.photo.ActionSheetDialog;
import com.evdeno.lefun.views.Vw_Toast;
import com.evdeno.nordic.BleUtil;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltWallPaperSet;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.ctrls.WallpaperPushManager;
import com.melroRen.tjdmain.photo.PhotoUtil;
import com.melroRen.tjdmain.utils.FileUtils;

import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.RoundRectImageShaper;

import npwidget.nopointer.utils.BitmapUtils;

/**
 * Fields such as titleBar, sharedPreferenceUtil and basePermissionService are used here without
 * being declared, so they come from NewTitleActivity or a class above it, as do showLoading,
 * dismissLoading, isConnected, reConn, camera and cropGallery.
 */
public class DialEditActivity extends NewTitleActivity {

    @BindView(R.id.layout_more)
    View layout_more;

    @BindView(R.id.ll_time_content_layout)
    LinearLayout ll_time_content_layout;

    @BindView(R.id.tv_time_position)
    TextView tv_time_position;

    @BindView(R.id.skv_dial)
    SketchImageView skv_dial;

    /**
     * Index 0 is the icon above the time, 1 is the time image itself, and 2 is the icon below;
     * updateTimeUp only touches [0], updateTimeDown only [2], and the color filter for the time
     * goes on [1].
     */
    @BindViews({R.id.iv_time_top, R.id.iv_time, R.id.iv_time_bottom})
    ImageView[] timeUpDown;

    /**
     * Indexed by currentColor, so the order here must match the ll_color_N mapping in colorClick
     * (ll_color_1 is index 0, ll_color_9 is index 8).
     */
    @BindViews({R.id.bar_color_1, R.id.bar_color_2, R.id.bar_color_3, R.id.bar_color_4,
            R.id.bar_color_5, R.id.bar_color_6, R.id.bar_color_7, R.id.bar_color_8, R.id.bar_color_9})
    View[] colorBars;

    @BindView(R.id.tv_time_top)
    TextView tv_time_top;

    @BindView(R.id.tv_time_bottom)
    TextView tv_time_bottom;

    /**
     * 0 aligns the time block to the top of the preview and 1 to the bottom; the value is also
     * used as an index into PickerDataUtils.getTimePositionItems().
     */
    private int currentTimePosition;
    /**
     * Content choices above and below the time: 0 hides the icon, while 1 to 4 pick images[value -
     * 1], so these must stay within the picker list size and the images array length plus one.
     */
    private int currentTimeTop;
    private int currentTimeBottom;

    /*** 拍照的来源ACTION */
    private static final int PHOTOGRAPH = 1;
    /*** 从相册选择的来源ACTION */
    private static final int PHOTOZOOM = 2;
    /*** 未知的来源ACTION */
    private static final int NONE = 0;
    /*** 相册类型 */
    private static final String IMAGE_UNSPECIFIED = "image/*";

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_dial_custom_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On devices where Dev.isJL() is false, the extra settings block is shown and the current
        // dial settings are requested; the reply is handled by the first prefix branch in
        // btResultListenr.
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.CustomDial);
        if (!Dev.isJL()) {
            layout_more.setVisibility(View.VISIBLE);
            //连接状态下才发送命令
            if (isConnected(false)) {
                /**
                 * 表盘信息获取
                 * Dial information is obtained
                 */
                L4Command.DialInfoGet(btResultListenr);
            }
        } else {
            layout_more.setVisibility(View.GONE);
        }
        // Reconnection is attempted for every device type, before the stored settings are drawn.
        if (!isConnected(false)) {
            reConn();
        }
        // The stored values are shown first, so the screen is filled even if the device query
        // above never answers.
        initDialShow();
    }
    /**
     * Range 0 to 8; it selects both the tint in color[] and the highlighted bar in colorBars.
     */
    private int currentColor = 0;
    /**
     * images[0] to images[3] correspond to content choices 1 to 4; for example currentTimeTop 3
     * shows images[2].
     */
    int[] images = {R.mipmap.icon_dial_date_white, R.mipmap.icon_dial_sleep_white, R.mipmap.icon_dial_hrt_white, R.mipmap.icon_dial_step_white};
    int[] color = {R.color.dial_color1, R.color.dial_color2, R.color.dial_color3, R.color.dial_color4,
            R.color.dial_color5, R.color.dial_color6, R.color.dial_color7, R.color.dial_color8, R.color.dial_color9};

    /**
     * Default device size used when no positive stored size exists; these values size the camera
     * and gallery crop and the rectangular bitmap in getCropImage.
     */
    private int dialWidth = 240;
    private int dialHeight = 240;

    @BindView(R.id.rl_dial_bg)
    RelativeLayout rl_dial_bg;


    private void initDialShow() {
        currentTimePosition = sharedPreferenceUtil.getTimePosition();
        currentTimeTop = sharedPreferenceUtil.getTimeContentTop();
        currentTimeBottom = sharedPreferenceUtil.getTimeContentBottom();
        currentColor = sharedPreferenceUtil.getContentColor();
        // The stored device dimensions replace the 240 defaults only when the stored value checked
        // in each condition is positive.
        if (sharedPreferenceUtil.getDeviceHeight() > 0) {
            dialWidth = sharedPreferenceUtil.getDeviceWidth();
        }
        if (sharedPreferenceUtil.getDeviceWidth() > 0) {
            dialHeight = sharedPreferenceUtil.getDeviceHeight();
        }
        LinearLayout.LayoutParams dialLayoutParams = (LinearLayout.LayoutParams) rl_dial_bg.getLayoutParams();
        // The preview keeps the device aspect ratio at a fixed 160dp width; for a 240x280 device
        // scale is about 0.857, so at a density of 3 the width is 480px and the height is 480 /
        // 0.857, which is 560px.
        float scale = (float) dialWidth / (float) dialHeight;
        if (scale < 0) {
            scale = 1;
        }
        dialLayoutParams.width = QMUIDisplayHelper.dp2px(DialEditActivity.this, 160);
        dialLayoutParams.height = (int) ((float) dialLayoutParams.width / scale);
        rl_dial_bg.setLayoutParams(dialLayoutParams);

        // Rounds the preview corners by 8dp and makes the image loader decode at the preview size
        // rather than full resolution.
        skv_dial.getOptions().setShaper(new RoundRectImageShaper(QMUIDisplayHelper.dp2px(DialEditActivity.this, 8)));
        skv_dial.getOptions().setResize(dialLayoutParams.width, dialLayoutParams.height);

        updateTimePosition();
        updateTimeUp();
        updateTimeDown();
        updateColor();
        tv_time_position.setText(PickerDataUtils.getTimePositionItems().get(currentTimePosition));
        tv_time_top.setText(PickerDataUtils.getTimeUpDownItems().get(currentTimeTop));
        tv_time_bottom.setText(PickerDataUtils.getTimeUpDownItems().get(currentTimeBottom));

        // The path is written by getCropImage and cleared by pushFailure, so after a failed push
        // the placeholder drawable is shown again.
        String path = sharedPreferenceUtil.getDialBgImagePath();
        if (!TextUtils.isEmpty(path)) {
            skv_dial.displayImage(path);
        } else {
            skv_dial.displayResourceImage(R.drawable.icon_dial_push_edit);
        }

    }

    /**
     * Created on the UI thread together with the activity, so its runnables run on the UI thread;
     * it carries both the delayed push dialog and the delayed IO-callback reset, and
     * removeCallbacksAndMessages(null) cancels both kinds.
     */
    private Handler handler = new Handler();
    /**
     * Set to true only in onImageSelect; every settings change, a successful push and a disconnect
     * reset it, so that only the acknowledgement for a newly chosen picture opens the push dialog.
     */
    private boolean isNeedPushWallpaper = false;
    /**
     * True from the start click or first progress report until success or failure; onObserver uses
     * it to decide whether the preview must be reverted after a disconnect.
     */
    private boolean isPushIng = false;
    /**
     * These methods wrap their UI work in runOnUiThread, so WallpaperPushHelper may call them from
     * a background thread.
     */
    PushCallback pushCallback = new PushCallback() {
        @Override
        public void onFailure() {
            // On failure the dialog is closed, the IO-callback reset is scheduled, and pushFailure
            // restores the placeholder preview and clears the stored image path.
            isPushIng = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_ota_fail)).show();
                    if (dialWallpaperPushDialog != null) {
                        dialWallpaperPushDialog.cancel();
                    }
                }
            });
            removeIOCallback();
            pushFailure();
        }

        @Override
        public void onSuccess() {
            isPushIng = false;
            // Both flags are cleared so a later acknowledgement cannot reopen the dialog; the
            // stored image path is kept, so the picture stays in the preview.
            isNeedPushWallpaper = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_dial_success)).show();
                    if (dialWallpaperPushDialog != null) {
                        dialWallpaperPushDialog.cancel();
                    }
                }
            });
            removeIOCallback();
        }

        @Override
        public void onProgress(float porgress) {
            // Progress is forwarded only while the dialog is visible, so reports that arrive after
            // it is cancelled are dropped.
            isPushIng = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialWallpaperPushDialog != null) {
                        if (dialWallpaperPushDialog.isShowing()) {
                            dialWallpaperPushDialog.setProgress(porgress);
                        }
                    }
                }
            });
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onJLRestoreWatchSystem() {

        }
    };

    /**
     * Each picker choice is saved to preferences at once, redrawn, and sent to the device with
     * DialInfoSet; only options1 is used because the pickers have a single column.
     */
    @OnClick({R.id.rl_time_position, R.id.rl_time_top, R.id.rl_time_bottom, R.id.btn_select_img, R.id.btn_default_wall})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_select_img://添加表盘图片
                options();
                break;
            case R.id.btn_default_wall://恢复默认
                // Restoring defaults goes through a confirmation dialog; defaultDial runs only on
                // confirm.
                new ConfirmDialog(this) {
                    @Override
                    protected void onConfirm() {
                        defaultDial();
                    }
                }.show(R.string.sure_default_dial);

                break;
            case R.id.rl_time_position:
                List<String> items1 = PickerDataUtils.getTimePositionItems();
                // The picker opens preselected on the current value, and the chosen index is the
                // same index used to read the picker text in updateTimePosition.
                PickerBuilderUtils.showPicker(getActivity(), "", currentTimePosition, items1, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        currentTimePosition = options1;
                        sharedPreferenceUtil.setTimePosition(currentTimePosition);
                        isNeedPushWallpaper = false;
                        updateTimePosition();
                        DialInfoSet();
                    }
                });
                break;
            case R.id.rl_time_top:
                List<String> items2 = PickerDataUtils.getTimeUpDownItems();
                PickerBuilderUtils.showPicker(getActivity(), "", currentTimeTop, items2, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        currentTimeTop = options1;
                        sharedPreferenceUtil.setTimeContentTop(currentTimeTop);
                        isNeedPushWallpaper = false;
                        updateTimeUp();
                        DialInfoSet();
                    }
                });
                break;
            case R.id.rl_time_bottom:
                List<String> items3 = PickerDataUtils.getTimeUpDownItems();
                PickerBuilderUtils.showPicker(getActivity(), "", currentTimeBottom, items3, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        currentTimeBottom = options1;
                        sharedPreferenceUtil.setTimeContentBottom(currentTimeBottom);
                        isNeedPushWallpaper = false;
                        updateTimeDown();
                        DialInfoSet();
                    }
                });
                break;
        }

    }

    /**
     * Maps the nine color buttons to indexes 0 to 8, then saves, redraws and sends the settings
     * just as the pickers in click do.
     */
    @OnClick({R.id.ll_color_1, R.id.ll_color_2, R.id.ll_color_3, R.id.ll_color_4,
            R.id.ll_color_5, R.id.ll_color_6, R.id.ll_color_7, R.id.ll_color_8, R.id.ll_color_9})
    void colorClick(View view) {
        switch (view.getId()) {
            case R.id.ll_color_1:
                currentColor = 0;
                break;
            case R.id.ll_color_2:
                currentColor = 1;
                break;
            case R.id.ll_color_3:
                currentColor = 2;
                break;
            case R.id.ll_color_4:
                currentColor = 3;
                break;
            case R.id.ll_color_5:
                currentColor = 4;
                break;
            case R.id.ll_color_6:
                currentColor = 5;
                break;
            case R.id.ll_color_7:
                currentColor = 6;
                break;
            case R.id.ll_color_8:
                currentColor = 7;
                break;
            case R.id.ll_color_9:
                currentColor = 8;
                break;
        }
        sharedPreferenceUtil.setContentColor(currentColor);
        isNeedPushWallpaper = false;
        updateColor();
        DialInfoSet();
    }

    /**
     * Clears every bar border before highlighting the selected one, so only one bar is marked,
     * then recolors the time image and calls updateTimeUp and updateTimeDown so that visible icons
     * take the new tint.
     */
    private void updateColor() {
        for (View view : colorBars) {
            view.setBackgroundResource(R.drawable.new_bg_null);
        }
        colorBars[currentColor].setBackgroundResource(R.drawable.new_bg_border_300);
        timeUpDown[1].setColorFilter(getResources().getColor(color[currentColor]));
        updateTimeUp();
        updateTimeDown();
    }

    private void updateTimePosition() {
        // Both alignment rules are removed first because RelativeLayout rules persist on the
        // params; without this, switching from top to bottom would leave both rules set.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_time_content_layout.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (currentTimePosition == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (currentTimePosition == 1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        ll_time_content_layout.setLayoutParams(layoutParams);
        timeUpDown[1].setColorFilter(getResources().getColor(color[currentColor]));

        String position = PickerDataUtils.getTimePositionItems().get(currentTimePosition);
        tv_time_position.setText(position);

    }

    /**
     * A value of 0 hides the icon and skips the tint; any other value sets images[value - 1] and
     * the current color.
     */
    private void updateTimeUp() {
        String text1 = PickerDataUtils.getTimeUpDownItems().get(currentTimeTop);
        tv_time_top.setText(text1);
        if (currentTimeTop == 0) {
            timeUpDown[0].setVisibility(View.GONE);
        } else {
            timeUpDown[0].setVisibility(View.VISIBLE);
            timeUpDown[0].setImageResource(images[currentTimeTop - 1]);
            timeUpDown[0].setColorFilter(getResources().getColor(color[currentColor]));
        }
    }

    /**
     * Same logic as updateTimeUp, but for the icon below the time in timeUpDown[2].
     */
    private void updateTimeDown() {
        String text2 = PickerDataUtils.getTimeUpDownItems().get(currentTimeBottom);
        tv_time_bottom.setText(text2);
        if (currentTimeBottom == 0) {
            timeUpDown[2].setVisibility(View.GONE);
        } else {
            timeUpDown[2].setVisibility(View.VISIBLE);
            timeUpDown[2].setImageResource(images[currentTimeBottom - 1]);
            timeUpDown[2].setColorFilter(getResources().getColor(color[currentColor]));
        }
    }

    /**
     * 选择更换表盘
     */
    private void DialInfoSet() {
        // Sends the current settings and only logs the returned string; no listener is registered
        // here, so the acknowledgement does not open the push dialog unless isNeedPushWallpaper is
        // already true.
        BracltWallPaperSet.WallPaperSetData data = new BracltWallPaperSet.WallPaperSetData();
        data.timePosition = currentTimePosition;
        data.timeTop = currentTimeTop;
        data.timeBottom = currentTimeBottom;
        data.ContentColor = currentColor;
        data.DialSelect = 0;
        data.DefaultBg = 1;
        // Puts the IO callback into the same state that removeIOCallback sets, before the command
        // is sent.
        BTManager.getInstance().SetOnIOCallback(0, null, null);
        String res = L4Command.DialInfoSet(data);
        TJDLog.log("DialInfoSet--->" + res);
    }

    /**
     * Opens the system picker for images with request code PHOTOZOOM.
     */
    private void selectPictureFromAlbum() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intentFromGallery, PHOTOZOOM);
    }

    /**
     * 选择更换表盘
     */
    private void SelectDialInfoSet() {
        // Sends the same payload as DialInfoSet, but shows loading and, on an "OK" result,
        // registers btResultListenr; its acknowledgement branch then dismisses loading and opens
        // the push dialog.
        showLoading();
        BracltWallPaperSet.WallPaperSetData data = new BracltWallPaperSet.WallPaperSetData();
        data.timePosition = currentTimePosition;
        data.timeTop = currentTimeTop;
        data.timeBottom = currentTimeBottom;
        data.ContentColor = currentColor;
        data.DialSelect = 0;
        data.DefaultBg = 1;
        BTManager.getInstance().SetOnIOCallback(0, null, null);
        String bb039 = L4Command.DialInfoSet(data);
        // Any result other than "OK" dismisses the loading state and shows an error toast, and no
        // push dialog follows.
        if (bb039.equals("OK")) {
            L4M.SetResultListener(btResultListenr);
        } else {
            //设置失败
            dismissLoading();
            Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
        }
    }

    /**
     * Converts a bitmap to RGB565 with two bytes per pixel, so a 240x240 bitmap yields 115200
     * bytes; alpha is dropped. Example: opaque red 0xFFFF0000 gives red 255, and 255 >> 3 = 31,
     * shifted left by 11 gives 0xF800; green and blue give 0, so the output bytes are 0x00 then
     * 0xF8.
     */
    public byte[] getPicturePixels(Bitmap bitmap) {
        /*
         * 获得图片的每个像素点色彩值，其图片对应坐标的像素点可用一维数组下标获得：
         * pixels[x + y * w]，其中pixels为像素色彩值数组。
         *
         * Clr = A<<24 | R<<16 |G<<8 | B
         */
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int pixels[] = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] bs = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int clr = pixels[i];
            int red = (clr & 0x00ff0000) >> 16; // 取高两位
            int green = (clr & 0x0000ff00) >> 8; // 取中两位
            int blue = clr & 0x000000ff; // 取低两位
            // 算法：R(5位于G6位)G(6位)B(5位)
            // R(5) : 由R(8位)右移3位后，再左移11位(第11至15位为R有效存储) ： 0x0000F800
            // G(6) : 由G(8位)右移2位后，再左移5位(第5至10位为G有效存储) : 0x000007E0
            // B(5) : 由B(8位)右移3位后，再左移0位(第0至4位为B有效存储) ： 0x0000001F
            int newColor = (red >> 3) << 11 & 0x0000F800 | (green >> 2) << 5 & 0x000007E0 | (blue >> 3) & 0x0000001F;
            // The low byte is written first (little-endian); pushTJDWallpaper can swap each pair
            // into high-byte-first order.
            bs[i * 2] = ((byte) (newColor & 0x00FF));
            bs[i * 2 + 1] = ((byte) ((newColor >> 8) & 0x0FF));
        }
        return bs;
    }

    /**
     * The push starts only when the user taps start in the dialog; it sends the file path in
     * cropImage and the RGB565 bytes prepared by getCropImage, so getCropImage must have run
     * first.
     */
    private void DialogPush() {
        //推送壁纸提示
        dialWallpaperPushDialog = new DialWallpaperPushDialog(DialEditActivity.this, getResources().getString(R.string.strId_wallpaper_syn)) {
            @Override
            protected void onStartClick() {
                WallpaperPushManager.pushType = 0;
                WallpaperPushHelper.getInstance().setPathString(cropImage, bytes);
                WallpaperPushHelper.getInstance().setPushCallback(pushCallback);
                WallpaperPushHelper.getInstance().startPush();
                isPushIng = true;
            }
        };
        dialWallpaperPushDialog.show();

    }

    /**
     * The action sheet cannot be dismissed by tapping outside it. Camera use requires the CAMERA
     * permission, and the album requires the two storage permissions. Cropping starts only when
     * permission is granted, at the dial size, and onImageSelect later reads the crop path of the
     * first result.
     */
    protected void options() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity())
                .builder();
        actionSheetDialog.setCancelable(false);
        //拍照
        actionSheetDialog.addSheetItem(getResources().getString(R.string.strId_photo_graph),
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        TJDLog.log("dialEdit", "选择拍照选项");
                        TJDPermissionInfo tjdPermissionInfo = createPermissionStencilInfo();
                        tjdPermissionInfo.setPermissionGroup(Manifest.permission.CAMERA);
                        tjdPermissionInfo.setMessage(getResources().getString(R.string.camera_permission_for_header));
                        basePermissionService.setTjdPermissionInfo(tjdPermissionInfo);
                        ActivityPermissionManager.requestPermission(basePermissionService, DialEditActivity.this, new PermissionCallback() {
                            @Override
                            public void onGetPermissionResult(boolean result) {
                                if (result) {
                                    camera(dialWidth, dialHeight);
                                }
                            }

                            @Override
                            public void onDisagree() {
                            }
                        });
                    }
                }).addSheetItem(getResources().getString(R.string.strId_album),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        TJDPermissionInfo tjdPermissionInfo = createPermissionStencilInfo();
                        tjdPermissionInfo.setPermissionGroup(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
                        tjdPermissionInfo.setMessage(getResources().getString(R.string.storage_permission_for_header));
                        basePermissionService.setTjdPermissionInfo(tjdPermissionInfo);
                        ActivityPermissionManager.requestPermission(basePermissionService, DialEditActivity.this, new PermissionCallback() {
                            @Override
                            public void onGetPermissionResult(boolean result) {
                                if (result) {
                                    TJDLog.log("dialEdit", "选择相册选项");
                                    cropGallery(dialWidth, dialHeight);
                                }
                            }

                            @Override
                            public void onDisagree() {
                            }
                        });

                    }
                });
        actionSheetDialog.show();
    }

    /**
     * bitmap holds the last prepared dial image; bytes is its RGB565 form, handed to
     * WallpaperPushHelper in DialogPush.
     */
    private Bitmap bitmap;
    private byte[] bytes = null;
    /**
     * Any "ERROR" result type only dismisses loading; the data string is then checked by prefix.
     */
    private L4M.BTResultListenr btResultListenr = new L4M.BTResultListenr() {

        @Override
        public void On_Result(String strTypInfo, String strData, Object object) {
            TJDLog.log("TypeInfo = " + strTypInfo + ",StrData = " + strData + ",DataObj = " + object);
            if (strTypInfo.equals("ERROR")) {
                runOnUiThread(() -> dismissLoading());
            }
            if (!TextUtils.isEmpty(strData)) {
                // A dial-info reply: after hex decoding, bytes 4 to 7 are read as the time
                // position, top content, bottom content and color. They are stored and redrawn on
                // the UI thread, replacing whatever initDialShow showed.
                if (strData.startsWith("5A0B2E00")) {
                    byte[] arrData = BleUtil.hexStr2Byte(strData);
                    currentTimePosition = BleUtil.byte2IntLR(arrData[4]);
                    currentTimeTop = BleUtil.byte2IntLR(arrData[5]);
                    currentTimeBottom = BleUtil.byte2IntLR(arrData[6]);
                    currentColor = BleUtil.byte2IntLR(arrData[7]);
                    sharedPreferenceUtil.setTimePosition(currentTimePosition);
                    sharedPreferenceUtil.setTimeContentTop(currentTimeTop);
                    sharedPreferenceUtil.setTimeContentBottom(currentTimeBottom);
                    sharedPreferenceUtil.setContentColor(currentColor);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateTimePosition();
                            updateTimeUp();
                            updateTimeDown();
                            updateColor();
                            dismissLoading();
                        }
                    });
                } else if (strData.startsWith("5A062E01")) {
                    if (isNeedPushWallpaper) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                DialogPush();
                            }
                        }, 1500);
                    }
                }
            }

        }
    };
    private DialWallpaperPushDialog dialWallpaperPushDialog;

    /**
     * Adds 8dp rounded corners to match the preview shaper; it posts to the UI thread, so
     * getCropImage may call it from any thread.
     */
    private void showPreviewImage(Bitmap imageBitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TJDLog.log("显示预览图！！！");
                //显示预览图片
                Bitmap showMap = BitmapUtils.toRoundCorner(imageBitmap, QMUIDisplayHelper.dp2px(getActivity(), 8));
                skv_dial.setImageBitmap(showMap);
            }
        });
    }

    /**
     * Clearing the stored path means the next initDialShow also shows the placeholder instead of
     * the failed picture.
     */
    private void pushFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                skv_dial.displayResourceImage(R.drawable.icon_dial_push_edit);
                sharedPreferenceUtil.setDialBgImagePath(null);

            }
        });
    }

    /**
     * The defaults are position 0 (top), no icon above, content 1 below (images[0]) and color 0.
     * DialSelect 2 and DefaultBg 0 differ from the values that DialInfoSet sends.
     */
    private void defaultDial() {
        BracltWallPaperSet.WallPaperSetData data = new BracltWallPaperSet.WallPaperSetData();
        data.timePosition = 0;
        data.timeTop = 0;
        data.timeBottom = 1;
        data.ContentColor = 0;
        data.DialSelect = 2;
        data.DefaultBg = 0;
        //先UI上显示默认
        currentTimePosition = 0;
        sharedPreferenceUtil.setTimePosition(currentTimePosition);
        currentTimeTop = 0;
        sharedPreferenceUtil.setTimeContentTop(currentTimeTop);
        currentTimeBottom = 1;
        sharedPreferenceUtil.setTimeContentBottom(currentTimeBottom);
        currentColor = 0;
        sharedPreferenceUtil.setContentColor(currentColor);
        updateTimePosition();
        updateTimeUp();
        updateTimeDown();
        updateColor();
        //再发送
        BTManager.getInstance().SetOnIOCallback(0, null, null);
        String bb039 = L4Command.DialInfoSet(data);
        // On an "OK" result the same default values are written and shown again.
        if (bb039.equals("OK")) {

            currentTimePosition = 0;
            sharedPreferenceUtil.setTimePosition(currentTimePosition);
            currentTimeTop = 0;
            sharedPreferenceUtil.setTimeContentTop(currentTimeTop);
            currentTimeBottom = 1;
            sharedPreferenceUtil.setTimeContentBottom(currentTimeBottom);
            currentColor = 0;
            sharedPreferenceUtil.setContentColor(currentColor);
            updateTimePosition();
            updateTimeUp();
            updateTimeDown();
            updateColor();
        }
    }

    /**
     * File path of the cropped picture; it is stored in preferences and passed to
     * WallpaperPushHelper in DialogPush.
     */
    private String cropImage = null;

    @Override
    protected void onImageSelect(List<LocalMedia> imageList) {
        super.onImageSelect(imageList);
        TJDLog.log("裁剪选择后的结果:" + new Gson().toJson(imageList));
        // Only the first selected item is used; an empty or null list leaves all state unchanged.
        if (imageList != null && imageList.size() > 0) {
            LocalMedia localMedia = imageList.get(0);
            getCropImage(localMedia);
            // The flag is set after getCropImage returns; btResultListenr reads it when the device
            // acknowledgement arrives.
            isNeedPushWallpaper = true;
        }
    }

    void getCropImage(LocalMedia localMedia) {
        // The path is saved before decoding, so it stays stored even if the decode below returns
        // null and the method exits early.
        cropImage = localMedia.getCutPath();
        sharedPreferenceUtil.setDialBgImagePath(cropImage);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeFile(cropImage, options);
        if (bm == null) return;
        TJDLog.log("sss", "自定义裁剪工具  bm.getWidth()=" + bm.getWidth() + "*" + bm.getHeight());
        // Device type 2 gets a round image built from the decoded bitmap; any other type gets a
        // rectangle rebuilt from the file at dialWidth by dialHeight.
        if (sharedPreferenceUtil.getDeviceType() == 2) {
            bitmap = PhotoUtil.toRoundBitmap(bm); // 圆形图片
        } else {
            bitmap = PhotoUtil.convertToBitmap(cropImage, dialWidth, dialHeight);// 矩形图片
        }

        bytes = getPicturePixels(bitmap);
        showPreviewImage(bitmap);
        TJDLog.log("是否是杰理设备:" + Dev.isJL());
        // When Dev.isJL() is false, the settings are sent first and the push dialog opens only
        // after their acknowledgement; otherwise the dialog opens directly.
        if (!Dev.isJL()) {
            SelectDialInfoSet();
        } else {
            DialogPush();

        }
    }

    /**
     * 移除监听
     */
    void removeIOCallback() {
        //移除时间的发送结果监听
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BTManager.getInstance().SetOnIOCallback(0, null, null);
                }
            }, 500);
        }
    }

    @Override
    public void onObserver(ObjType objType, Object value) {
        super.onObserver(objType, value);
        // On disconnect the pending-picture flag is always cleared. When Dev.isJL() is false, the
        // dialog is closed, pending tasks are cancelled, and a push that was still running is
        // treated as failed so the preview reverts.
        if (objType == ObjType.BLE_DISCONNECT) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //断开连接的时候，移除监听
                    isNeedPushWallpaper = false;
                    if (!Dev.isJL()) {
                        if (dialWallpaperPushDialog != null) {
                            dialWallpaperPushDialog.cancel();
                        }
                        removeIOCallback();
                        if (isPushIng) {
                            pushFailure();
                            isPushIng = false;
                        }
                    }

                }
            });

        }
    }

    /**
     * Returns the folder path that FileUtils.GetPath gives for these arguments with the
     * application context.
     */
    public String getTupPath() {
        return FileUtils.GetPath(3, "TjdTFit", null, Applct.getInstance());
    }

    /**
     * 杰理设备支持时，交换每两个字节的顺序
     */
    private void pushTJDWallpaper(byte[] data) {
        OtherFunctionUtils.OtherFunctionBean otherFunctionBean = OtherFunctionUtils.getOtherFunction();
        TJDLog.log("otherFunctionBean = " + new Gson().toJson(otherFunctionBean));
        if(Dev.isJL()&&otherFunctionBean!=null && otherFunctionBean.isSupportJLWallpaperPushTJD){
            int len = data.length;
            for (int i = 0; i < len - 1; i += 2) {
                byte temp = data[i];
                data[i] = data[i + 1];
                data[i + 1] = temp;
            }
        }

    }


}
