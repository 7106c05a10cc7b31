/*
 * Butterknife view binding for NewPaySuccessActivity. It assigns btn_complete and
 * tv_pay_success_price from a root view, and unbind clears both fields before delegating to
 * NewTitleActivity_ViewBinding.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class NewPaySuccessActivity_ViewBinding extends NewTitleActivity_ViewBinding {
    private NewPaySuccessActivity target;

    public NewPaySuccessActivity_ViewBinding(NewPaySuccessActivity target) {
        // With no root given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public NewPaySuccessActivity_ViewBinding(NewPaySuccessActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if its id is missing from the root or has a different view type.
        target.btn_complete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btn_complete'", Button.class);
        target.tv_pay_success_price = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_price, "field 'tv_pay_success_price'", TextView.class);
    }

    @Override
    public void unbind() {
        NewPaySuccessActivity target = this.target;
        // Calling unbind twice throws, because the target reference is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_complete = null;
        target.tv_pay_success_price = null;

        // The base binding is unbound after this class's own fields are cleared.
        super.unbind();
    }
}
