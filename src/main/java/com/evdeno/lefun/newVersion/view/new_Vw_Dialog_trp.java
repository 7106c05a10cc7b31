package com.evdeno.lefun.newVersion.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog of the sport screen.
 */
public class new_Vw_Dialog_trp extends Dialog {

    public new_Vw_Dialog_trp(Context context) {
        super(context);
    }
}
