/*
 * Abstract RecyclerView adapter that shows dial preview images in a grid three across, sizing each
 * image from the screen width and a settable width/height ratio. Each bind resizes the image view,
 * picks circular or small rounded corners, then loads the picture from the network, a file path or
 * a resource, depending on showImageType. A tap on the image is passed to the subclass through
 * onItemClick with the bound item and its position. Setters change state shared by all rows;
 * refreshWidthHeightScale rebinds every row, but the other setters only affect rows bound
 * afterwards.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dial.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.bean.DialBean;

import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;
import me.panpf.sketch.process.RoundRectImageProcessor;
import me.panpf.sketch.shaper.RoundRectImageShaper;

/**
 * desc : 表盘adapter基类
 */

public abstract class DialAdapter extends
        TjdBaseRecycleAdapter<DialBean, DialAdapter.ViewHolder> {
    private float whScale = 1.0f;//图片的 宽高比
    private int screenWidth = 0;
    private int margin = 0;
    /**
     * 表示显示图片的类型 0 网络图片 其他 本地图片（sd卡路径或资源文件）
     */
    private int showImageType = 0;
    /**
     * 是否是圆形的显示
     */
    private boolean isCircleShape = false;

    public DialAdapter(Context context, List<DialBean> list) {
        super(context, list);
        screenWidth = QMUIDisplayHelper.getScreenWidth(context);
        margin = QMUIDisplayHelper.dp2px(context, 8);
    }

    /**
     * 展示图片的类型
     *
     * @param showImageType
     */
    public void setShowImageType(int showImageType) {
        this.showImageType = showImageType;
    }

    /**
     * 图片是否是圆的
     *
     * @param circle
     */
    public void setCircleShape(boolean circle) {
        isCircleShape = circle;
    }

    /**
     * 根据宽高比例，刷新控件的布局
     */
    public void refreshWidthHeightScale(float whScale) {
        // A negative ratio falls back to 1.0, so the image becomes square; the full data set
        // refresh makes every visible row recompute its size.
        this.whScale = whScale < 0 ? 1.0f : whScale;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder instanceTag(View v) {
        return new ViewHolder(v);
    }


    @Override
    public void handDataAndView(ViewHolder tag, final DialBean data, final int position) {
        ViewGroup.LayoutParams layoutParams = tag.siv_dial_preview_img.getLayoutParams();
        // One third of the screen minus a margin on each side; for example, a 1080 px screen with
        // an 8 dp margin of 24 px gives 360 - 48 = 312 px.
        layoutParams.width = (int) (screenWidth / 3.0f - margin * 2);//加入一点边距
        // The height comes from the ratio, so a ratio of 0.8 turns a width of 312 into a height of
        // 390.
        layoutParams.height = (int) (layoutParams.width / whScale);
        tag.siv_dial_preview_img.setLayoutParams(layoutParams);

        // Half the width makes the rounded corners meet, so the image appears as a circle.
        int radius = layoutParams.width / 2;
        if (isCircleShape) {
            tag.siv_dial_preview_img.getOptions().setProcessor(CircleImageProcessor.getInstance());
            tag.siv_dial_preview_img.getOptions().setShaper(new RoundRectImageShaper(radius));
            tag.siv_dial_preview_img.getOptions().setProcessor(new RoundRectImageProcessor(radius));
        } else {
            //小圆角的图片显示
            tag.siv_dial_preview_img.getOptions().setProcessor(null);
            tag.siv_dial_preview_img.getOptions().setShaper(new RoundRectImageShaper(QMUIDisplayHelper.dp2px(context, 5)));
            tag.siv_dial_preview_img.getOptions().setProcessor(new RoundRectImageProcessor(QMUIDisplayHelper.dp2px(context, 5)));
        }
        // Decoding at the view's own size keeps loaded bitmaps no larger than what is shown.
        tag.siv_dial_preview_img.getOptions().setResize(layoutParams.width, layoutParams.height);

        // Type 0 builds a URL from the shared prefix and the item's preview path; any other value
        // uses local sources, where the file path wins over the resource id.
        if (showImageType == 0) {
            //网络图片的显示
            tag.siv_dial_preview_img.displayImage(NetCfg.dialPreImageUrl + data.getPrepicUrl());
        } else {
            if(!TextUtils.isEmpty(data.getLocalImagePath())){
                //本地sd卡图片的显示
                tag.siv_dial_preview_img.displayImage(data.getLocalImagePath());
            }else{
                // A resource id of 0 means no resource was set, so nothing is loaded and the view
                // keeps whatever it showed before.
                if(data.getLocalImageResId() != 0){
                    //本地资源图片
                    tag.siv_dial_preview_img.displayResourceImage(data.getLocalImageResId());
                }
            }
        }

        tag.siv_dial_preview_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's data and position, so the next bind of the
                // holder replaces it.
                onItemClick(data, position);
            }
        });
    }

    protected abstract void onItemClick(DialBean data, int pos);

    @Override
    public int loadItemView() {
        return R.layout.new_item_dial;
    }

    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.siv_dial_preview_img)
        SketchImageView siv_dial_preview_img;

        public ViewHolder(View itemView) {
            super(itemView);
            // Default small rounded corners set once per holder; handDataAndView overwrites them
            // on every bind.
            siv_dial_preview_img.getOptions().setShaper(new RoundRectImageShaper(QMUIDisplayHelper.dp2px(Applct.getInstance(), 5)));
            siv_dial_preview_img.getOptions().setProcessor(new RoundRectImageProcessor(QMUIDisplayHelper.dp2px(Applct.getInstance(), 5)));
        }
    }

}
