/*
 * ButterKnife binding for the screen-on duration screen. The constructor finds the number picker
 * in the source view and assigns it to the activity, and unbind clears that field once.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart;

import android.view.View;

import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class LightDurationActivity_ViewBinding extends NewTitleActivity_ViewBinding {
    private LightDurationActivity target;

    public LightDurationActivity_ViewBinding(LightDurationActivity target) {
        // With no source view given, the window's decor view is searched for the picker.
        this(target, target.getWindow().getDecorView());
    }

    public LightDurationActivity_ViewBinding(LightDurationActivity target, View source) {
        super(target, source);
        this.target = target;

        // This throws at bind time if the layout lacks the id or the view is not a
        // NumberPickerView.
        target.second_picker = Utils.findRequiredViewAsType(source, R.id.second_picker, "field 'second_picker'", NumberPickerView.class);
    }

    @Override
    public void unbind() {
        LightDurationActivity target = this.target;
        // A repeated unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.second_picker = null;

        super.unbind();
    }
}
