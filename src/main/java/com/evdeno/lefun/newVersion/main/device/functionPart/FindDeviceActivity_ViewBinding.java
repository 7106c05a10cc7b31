/*
 * ButterKnife binding for the find-device screen. The constructor looks up the button and both
 * images in the source view, stores them in the activity's fields, and routes button clicks to the
 * activity's click method. unbind undoes all of this and can run only once.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class FindDeviceActivity_ViewBinding extends NewTitleActivity_ViewBinding {
    private FindDeviceActivity target;

    private View btnFindmeDevView;

    public FindDeviceActivity_ViewBinding(FindDeviceActivity target) {
        // With no source view given, the window's decor view is used, so every id is searched in
        // the whole screen.
        this(target, target.getWindow().getDecorView());
    }

    public FindDeviceActivity_ViewBinding(final FindDeviceActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, so a layout without the button fails at
        // bind time and not on first use.
        view = Utils.findRequiredView(source, R.id.btn_findme_dev, "field 'btn_findme_dev' and method 'click'");
        target.btn_findme_dev = view;
        // Kept so unbind can detach the click listener after the activity field has been nulled.
        btnFindmeDevView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.Img_end1 = Utils.findRequiredViewAsType(source, R.id.syn_img1, "field 'Img_end1'", ImageView.class);
        target.Img_end = Utils.findRequiredViewAsType(source, R.id.syn_img, "field 'Img_end'", ImageView.class);
    }

    @Override
    public void unbind() {
        FindDeviceActivity target = this.target;
        // A second unbind call throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_findme_dev = null;
        target.Img_end1 = null;
        target.Img_end = null;

        btnFindmeDevView.setOnClickListener(null);
        btnFindmeDevView = null;

        super.unbind();
    }
}
