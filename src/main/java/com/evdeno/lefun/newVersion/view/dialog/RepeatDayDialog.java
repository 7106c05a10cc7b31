/*
 * Lets the user pick repeat days in a list and returns them as seven 0/1 bytes. show(byte[]) shows
 * the dialog, then refills the shared repeatList that the adapter was built on. Confirm reads the
 * adapter's list back into bytes, hands them to the subclass through onGetRepeat and closes the
 * dialog.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.view.dialog.adapter.RepeatDayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class RepeatDayDialog extends Dialog {
    @BindView(R.id.tv_dialog_title)
    TextView tv_dialog_title;
    @BindView(R.id.rv_repeat_day)
    RecyclerView rv_repeat_day;

    private String titleStr = "";

    private RepeatDayAdapter repeatDayAdapter;
    /**
     * List handed to the adapter in onCreate; show refills it in place rather than replacing it,
     * so the adapter keeps seeing the same object.
     */
    private List<Boolean> repeatList = new ArrayList<>();


    public RepeatDayDialog(Context context, int title) {
        super(context, R.style.baseDialog);
        titleStr = getContext().getResources().getString(title);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_repeat_day);
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        tv_dialog_title.setText(titleStr);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's list needs at least seven entries or get throws; entry i maps
                // straight to byte i.
                List<Boolean> repeat = repeatDayAdapter.getDataList();
                byte[] repeats = new byte[7];
                for (int i = 0; i < 7; i++) {
                    repeats[i] = (byte) (repeat.get(i) ? 1 : 0);
                }
                onGetRepeat(repeats);
                cancel();
            }
        });

        rv_repeat_day.setLayoutManager(new LinearLayoutManager(getContext()));
        repeatDayAdapter = new RepeatDayAdapter(getContext(), repeatList);
        rv_repeat_day.setAdapter(repeatDayAdapter);

        // The window is the screen width minus 20 dp on each side; for example, a 1080 px wide
        // screen at density 3 gives 1080 - 60 - 60 = 960 px.
        int pd20 = QMUIDisplayHelper.dp2px(getContext(), 20);
        int width = QMUIDisplayHelper.getScreenWidth(getContext());
        int height = QMUIDisplayHelper.getScreenHeight(getContext());
        WindowManager.LayoutParams params = getWindow().getAttributes(); //获取对话框当前的参数值
        params.width = width - pd20 - pd20;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);


    }


    protected abstract void onGetRepeat(byte[] repeat);

    /**
     * Needs at least seven bytes. Only a value of exactly 1 counts as selected; any other value
     * counts as not selected. super.show() comes first so that onCreate has created
     * repeatDayAdapter before notifyDataSetChanged.
     */
    public void show(byte[] repeat) {
        super.show();
        repeatList.clear();
        for (int i = 0; i < 7; i++) {
            repeatList.add(repeat[i] == 1);
        }
        repeatDayAdapter.notifyDataSetChanged();
    }
}
