/*
 * Binds SyncContactsActivity's RecyclerView field and the sync button's click handler to views in
 * its window, on top of the bindings made by NewTitleActivity_ViewBinding. unbind undoes both.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.contacts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class SyncContactsActivity_ViewBinding extends NewTitleActivity_ViewBinding {
    private SyncContactsActivity target;

    private View view7f0a0121;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set
     * when this runs.
     */
    public SyncContactsActivity_ViewBinding(SyncContactsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SyncContactsActivity_ViewBinding(final SyncContactsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rv_contacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rv_contacts'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_sync, "method 'click'");
        view7f0a0121 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so several quick taps call click
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SyncContactsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_contacts = null;

        // Removing the listener stops the button from referring to the activity. super.unbind runs
        // last to clear the title bindings.
        view7f0a0121.setOnClickListener(null);
        view7f0a0121 = null;

        super.unbind();
    }
}
