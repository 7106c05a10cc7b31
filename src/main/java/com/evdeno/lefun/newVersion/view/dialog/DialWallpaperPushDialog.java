/*
 * Abstract dialog that previews an image and starts a push when the user presses start, showing
 * the given size and count and a progress bar. showImage shows the dialog and loads the image. The
 * start button locks the UI and hands control to the subclass's onStartClick. setProgress then
 * updates the bar, the button's percentage text and whether the close button is visible.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdeno.lefun.R;

import java.util.Locale;

import me.panpf.sketch.SketchImageView;

import npwidget.nopointer.progress.NpRectProgressView;

public abstract class DialWallpaperPushDialog extends Dialog {

    private SketchImageView image_push;
    private TextView tv_title;
    private Button btn_start_push;


    private View btn_close;

    private NpRectProgressView npRectProgressView;
    //图形大小 数量
    private String title;
    private String mSize;
    private String mCount;


    private TextView tv_size_push;
    private TextView tv_size_push_kb;
    private TextView tv_count_push;

    /**
     * Size and count are empty here, so onCreate leaves the size blank with its unit label hidden
     * and the count blank.
     */
    public DialWallpaperPushDialog(Activity activity, String title) {
        super(activity, R.style.transparentFrameWindowStyle);
        this.title = title;
        this.mSize = "";
        this.mCount = "";

    }

    public DialWallpaperPushDialog(Context context, String theme, String size, String count) {
        super(context, R.style.transparentFrameWindowStyle);
        // An empty theme becomes a single space so the title check in onCreate still sets it.
        if (TextUtils.isEmpty(theme)) {
            theme = " ";
        }
        this.title = theme;
        mSize = size;
        mCount = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_dial_wallpaper_push);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        image_push = findViewById(R.id.image_push);
        btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        npRectProgressView = findViewById(R.id.npRectProgressView);
        npRectProgressView.setBgColor(getContext().getResources().getColor(R.color.grey_200));
        npRectProgressView.setProgressColor(getContext().getResources().getColor(R.color.cl_blue));
        btn_start_push = findViewById(R.id.btn_start_push);
        btn_start_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始推送
                btn_close.setVisibility(View.GONE);
                // The button is disabled and close hidden before onStartClick, so a push cannot be
                // started twice or closed midway; the button shows 0% until setProgress replaces
                // it.
                btn_start_push.setClickable(false);
                btn_start_push.setEnabled(false);
                btn_start_push.setBackgroundResource(R.drawable.new_border_push);
                btn_start_push.setText("0%");
                onStartClick();
            }
        });
        tv_title = findViewById(R.id.tv_title);

        tv_size_push = findViewById(R.id.tv_size_push);
        tv_size_push_kb = findViewById(R.id.tv_size_push_kb);
        tv_count_push = findViewById(R.id.tv_count_push);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // The title view is hidden whatever text it holds.
        tv_title.setVisibility(View.INVISIBLE);

        //显示大小 数量
        if (!TextUtils.isEmpty(mSize)) {
            // The unit label is shown only alongside a non-empty size.
            tv_size_push.setText("" + mSize);
            tv_size_push_kb.setVisibility(View.VISIBLE);
        } else {
            tv_size_push.setText("");
            tv_size_push_kb.setVisibility(View.GONE);
        }
        // A null count appears as the word null, because string concatenation renders null that
        // way.
        tv_count_push.setText("" + mCount);

    }

    protected abstract void onStartClick();

    protected void onCancel() {

    }

    public void showImage(String path) {
        show();
        // Called after show() so onCreate has already bound image_push.
        image_push.displayImage(path);
    }

    public void setProgress(float progress) {
        // Progress is a fraction: 0.4567 shows as 45.67%; Locale.US keeps a dot as the decimal
        // separator.
        btn_start_push.setText(String.format(Locale.US, "%.2f%%", progress * 100));
        npRectProgressView.setProgress(progress);
        // Any value from 0 up keeps close hidden; a negative value brings it back, so -1 shows
        // -100.00% with close visible.
        if (progress >= 0) {
            btn_close.setVisibility(View.GONE);
        } else {
            btn_close.setVisibility(View.VISIBLE);
        }
    }

}
