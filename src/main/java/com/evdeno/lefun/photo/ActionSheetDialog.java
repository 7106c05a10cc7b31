/*
 * Wraps a Dialog built from action_sheet_dialog and adds its item rows to ll_sheet_items.
 * builder() must run first, because it creates the dialog and the items layout that setCancelable,
 * addSheetItem and show use; calling them earlier throws a NullPointerException. An item's number
 * is fixed when it is added.
 */
package com.evdeno.lefun.photo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeno.lefun.R;

/**
 * A sheet of choices at the bottom of the screen, with a cancel row under them. Build it with
 * builder(), add the items, then show(). A tap on an item closes the sheet and reports the item's
 * number, counted from 1.
 */
public class ActionSheetDialog {
    private final Context context;
    /**
     * Each call to builder() replaces the dialog and its item layout, so items added before are
     * lost.
     */
    private Dialog dialog;
    private LinearLayout itemsLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        dialog = new Dialog(context, R.style.baseDialog);
        dialog.setContentView(R.layout.action_sheet_dialog);
        itemsLayout = dialog.findViewById(R.id.ll_sheet_items);
        dialog.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        // Passing false stops the back key and outside taps from closing the sheet; only the
        // cancel row or an item closes it.
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The number is counted before the row is added: the first item gets 1, the third gets 3.
        final int which = itemsLayout.getChildCount() + 1;
        // Inflating against itemsLayout gives the row its layout params without attaching it;
        // addView below attaches it.
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog_item, itemsLayout, false);
        item.setText(text);
        // Color.parseColor reads the enum's hex string; six digits mean full opacity.
        item.setTextColor(Color.parseColor(color.argb));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs; with a null listener, a tap only
                // closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        itemsLayout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private final String argb;

        SheetItemColor(String argb) {
            this.argb = argb;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
