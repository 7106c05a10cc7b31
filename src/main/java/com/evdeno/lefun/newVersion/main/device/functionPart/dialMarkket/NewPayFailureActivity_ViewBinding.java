/*
 * Butterknife view binding for NewPayFailureActivity. It looks up btn_complete under a root view
 * and assigns it to the activity, and unbind clears that field before the base binding's unbind
 * runs.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class NewPayFailureActivity_ViewBinding extends NewTitleActivity_ViewBinding {
    private NewPayFailureActivity target;

    public NewPayFailureActivity_ViewBinding(NewPayFailureActivity target) {
        // With no root given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public NewPayFailureActivity_ViewBinding(NewPayFailureActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a Button.
        target.btn_complete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btn_complete'", Button.class);
    }

    @Override
    public void unbind() {
        NewPayFailureActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_complete = null;

        super.unbind();
    }
}
