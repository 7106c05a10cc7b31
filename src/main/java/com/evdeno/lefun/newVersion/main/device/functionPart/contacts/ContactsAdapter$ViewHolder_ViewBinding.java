/*
 * Looks up the four views of one ContactsAdapter row by id inside the row view and assigns them to
 * the ViewHolder's fields. unbind sets those fields back to null.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

public class ContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ContactsAdapter.ViewHolder target;

    /**
     * findRequiredViewAsType fails when an id is missing from source or the view has another type,
     * so the row layout must contain all four ids with these view classes.
     */
    public ContactsAdapter$ViewHolder_ViewBinding(ContactsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.iv_contact_header = Utils.findRequiredViewAsType(source, R.id.iv_contact_header, "field 'iv_contact_header'", ImageView.class);
        target.tv_contact_name = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tv_contact_name'", TextView.class);
        target.tv_contact_number = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tv_contact_number'", TextView.class);
        target.iv_contact_select_state = Utils.findRequiredViewAsType(source, R.id.iv_contact_select_state, "field 'iv_contact_select_state'", ImageView.class);
    }

    @Override
    public void unbind() {
        ContactsAdapter.ViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_contact_header = null;
        target.tv_contact_name = null;
        target.tv_contact_number = null;
        target.iv_contact_select_state = null;
    }
}
