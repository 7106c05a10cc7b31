/*
 * Shows a small preview of the dial using settings read from the inherited sharedPreferenceUtil:
 * aspect ratio, background image, time block position, the icons above and below the time, and
 * their tint. initView picks which of two layouts is visible and then draws the preview. onResume
 * draws it again, so changes made in DialEditActivity, opened by the edit button, appear on
 * return. initDialShow needs the views bound first, which is why onResume checks a bound view
 * before calling it.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dial;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewBaseFragment;
import com.melroRen.tjdmain.Dev;

import libs.tjd_module_base.log.core.TJDLog;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.RoundRectImageShaper;

public class WallpaperCenterFragment extends NewBaseFragment {

    @BindView(R.id.ll_wallpaper_layout)
    View ll_wallpaper_layout;

    @BindView(R.id.dial_for_p70_p80)
    View dial_for_p70_p80;

    @BindView(R.id.rl_dial_bg)
    RelativeLayout rl_dial_bg;

    @BindView(R.id.skv_dial)
    SketchImageView skv_dial;

    @BindView(R.id.ll_time_content_layout)
    LinearLayout ll_time_content_layout;

    /**
     * Default dial size, kept when the stored device size is not positive.
     */
    private int dialWidth = 240;
    private int dialHeight = 240;


    @Override
    protected int loadLayout() {

        return R.layout.new_fragment_wallpaper;
    }

    public WallpaperCenterFragment() {

    }

    @Override
    protected void initView() {
        // When Dev.IsFunction(5) is true, only dial_for_p70_p80 is shown; otherwise only the
        // wallpaper layout is shown. The preview is drawn in either case.
        if (Dev.IsFunction(5)) {
            ll_wallpaper_layout.setVisibility(View.GONE);
            dial_for_p70_p80.setVisibility(View.VISIBLE);
        } else {
            dial_for_p70_p80.setVisibility(View.GONE);
            ll_wallpaper_layout.setVisibility(View.VISIBLE);
        }
        initDialShow();
    }

    /**
     * These three fields and currentColor are reloaded from preferences on every initDialShow, so
     * they only mirror the stored settings.
     */
    private int currentTimePosition;

    private int currentTimeTop;
    private int currentTimeBottom;

    /**
     * A stored top or bottom value n from 1 to 4 picks images[n - 1]; 0 means no icon, so the
     * array has no slot for it.
     */
    int[] images = new int[]{R.mipmap.icon_dial_date_white, R.mipmap.icon_dial_sleep_white,
             R.mipmap.icon_dial_hrt_white, R.mipmap.icon_dial_step_white};

    // 各种颜色
    int[] color = {R.color.dial_color1, R.color.dial_color2,
            R.color.dial_color3, R.color.dial_color4,
            R.color.dial_color5, R.color.dial_color6,
            R.color.dial_color7, R.color.dial_color8,
            R.color.dial_color9,

    };

    /**
     * Index into color, from 0 to 8.
     */
    private int currentColor = 0;

    /**
     * Index 0 is the icon above the time, 1 the time itself, 2 the icon below; initDialShow relies
     * on this order.
     */
    @BindViews({R.id.iv_time_top, R.id.iv_time, R.id.iv_time_bottom})
    ImageView[] timeUpDown;

    /**
     * 编辑后再返回，需要刷新处显示内容
     */
    private void initDialShow() {
        currentTimePosition = sharedPreferenceUtil.getTimePosition();
        currentTimeTop = sharedPreferenceUtil.getTimeContentTop();
        currentTimeBottom = sharedPreferenceUtil.getTimeContentBottom();
        currentColor = sharedPreferenceUtil.getContentColor();
        // 获取设备的表盘大小
        if (sharedPreferenceUtil.getDeviceHeight() > 0) {
            dialWidth = sharedPreferenceUtil.getDeviceWidth();
        }
        if (sharedPreferenceUtil.getDeviceWidth() > 0) {
            dialHeight = sharedPreferenceUtil.getDeviceHeight();
        }
        
        TJDLog.log("实际的表盘宽高:" + dialWidth + "-" + dialHeight);

        LinearLayout.LayoutParams dialParams = (LinearLayout.LayoutParams) rl_dial_bg.getLayoutParams();
        
        // Width over height; for example, 240 by 280 gives about 0.857. The preview is 100dp wide
        // and its height is width divided by ratio, so at 2 pixels per dp it becomes 200 by 233
        // pixels.
        float ratio = dialWidth /  (dialHeight * 1.0f);
        
        // Falls back to a square preview when the ratio comes out negative.
        if (ratio < 0) ratio = 1;
        
        dialParams.width = QMUIDisplayHelper.dp2px(getContext(), 100);
        dialParams.height = (int) (dialParams.width / ratio);
        rl_dial_bg.setLayoutParams(dialParams);

        // Rounds the image corners by 6dp and has the image resized to the preview's pixel size.
        skv_dial.getOptions().setShaper(new RoundRectImageShaper(QMUIDisplayHelper.dp2px(getContext(), 6)));
        skv_dial.getOptions().setResize(dialParams.width, dialParams.height);

        // 计算时间的位置需要显示哪个
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_time_content_layout.getLayoutParams();
        // Both vertical rules are removed first because the params persist between calls;
        // otherwise a rule from an earlier position would stay.
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Position 0 pins the time block to the top and 1 to the bottom; any other value adds no
        // vertical rule.
        if (currentTimePosition == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (currentTimePosition == 1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        ll_time_content_layout.setLayoutParams(params);


        // 重新设置数据
        if (currentTimeTop == 0) {
            timeUpDown[0].setVisibility(View.GONE);
        } else {
            timeUpDown[0].setVisibility(View.VISIBLE);
            // For example, a stored value of 2 shows images[1], tinted with the chosen color.
            timeUpDown[0].setImageResource(images[currentTimeTop - 1]);
            timeUpDown[0].setColorFilter(getResources().getColor(color[currentColor]));
        }

        // 时间本身
        timeUpDown[1].setColorFilter(getResources().getColor(color[currentColor]));


        if (currentTimeBottom == 0) {
            timeUpDown[2].setVisibility(View.GONE);
        } else {
            timeUpDown[2].setVisibility(View.VISIBLE);
            timeUpDown[2].setImageResource(images[currentTimeBottom - 1]);
            timeUpDown[2].setColorFilter(getResources().getColor(color[currentColor]));
        }

        // 获取现在已设置的背景
        String dialBgImagePath = sharedPreferenceUtil.getDialBgImagePath();
        // A null or empty stored path shows the default drawable instead of a picture.
        if (!TextUtils.isEmpty(dialBgImagePath)) {
            skv_dial.displayImage(dialBgImagePath);
        } else {
            skv_dial.displayResourceImage(R.drawable.icon_dial_push_edit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // A null here means the views are not bound, so the preview is skipped.
            if (ll_time_content_layout != null) {
                initDialShow();
            }
        }
    }

    @OnClick({R.id.btn_edit})
    void click(View v) {
        // Only btn_edit is listed in the annotation, but the id check keeps other views from
        // opening the editor.
        if (v.getId() == R.id.btn_edit) {
            startActivity(DialEditActivity.class);
        }
    }
}
