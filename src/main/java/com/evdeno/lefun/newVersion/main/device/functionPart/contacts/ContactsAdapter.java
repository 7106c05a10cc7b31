/*
 * Shows phone contacts as a selectable list, each row with a rotating avatar, a name and a number.
 * The current selection is kept in a map from row position to contact. Row taps, allSelect and
 * unAllSelect change that map and then redraw every row through notifyDataSetChanged. Each bind
 * sets the row's tick icon and reports through the abstract onStateChange whether every row is
 * selected, and getSelectList turns the map into a list for the caller.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.contacts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.contactsutil.PhoneDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

public abstract class ContactsAdapter extends TjdBaseRecycleAdapter<PhoneDto, ContactsAdapter.ViewHolder> {

    /**
     * Reused buffer that getSelectList returns. Each call refills it from hashMap, so a list a
     * caller kept changes on the next call.
     */
    private List<PhoneDto> selectList = new ArrayList<>();

    /**
     * Selection keyed by adapter position, so the key, not the contact, decides which rows show as
     * selected. A position can only be a key once, so toggling never adds a row twice.
     */
    private HashMap<Integer, PhoneDto> hashMap = new HashMap<>();

    public ContactsAdapter(Context mContext, List<PhoneDto> dataList) {
        super(mContext, dataList);
    }

    @Override
    public ViewHolder instanceTag(View view) {
        return new ViewHolder(view);
    }

    public List<PhoneDto> getSelectList() {
        selectList.clear();
        // HashMap returns its values in no defined order, so the list need not follow row order.
        selectList.addAll(hashMap.values());
        return selectList;
    }

    public void allSelect() {
        for (int i = 0, size = dataList.size(); i < size; i++) {
            hashMap.put(i, dataList.get(i));
        }
        notifyDataSetChanged();
    }

    public void unAllSelect() {
        hashMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public void handDataAndView(ViewHolder viewHolder, final PhoneDto data, final int position) {
        viewHolder.tv_contact_name.setText(data.getName());
        viewHolder.tv_contact_number.setText(data.getTelPhone());
        // position % 3 cycles through the three avatar images. For example, positions 0 and 3 get
        // the first image and position 4 gets the second.
        switch (position % 3) {
            case 0:
                viewHolder.iv_contact_header.setImageResource(R.mipmap.ico_contacts_1);
                break;
            case 1:
                viewHolder.iv_contact_header.setImageResource(R.mipmap.ico_contacts_2);
                break;
            case 2:
                viewHolder.iv_contact_header.setImageResource(R.mipmap.ico_contacts_3);
                break;

        }

        // The listener captures this bind's position and data. A tap toggles that key and then
        // redraws all rows, so both the tick and the all-selected report are recomputed.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hashMap.containsKey(position)) {
                    hashMap.remove(position);
                } else {
                    hashMap.put(position, data);
                }
                notifyDataSetChanged();
            }
        });
        if (hashMap.containsKey(position)) {
            viewHolder.iv_contact_select_state.setImageResource(R.mipmap.ico_selected);
        } else {
            viewHolder.iv_contact_select_state.setImageResource(R.mipmap.ico_unselected);
        }

        // Keys come only from row positions, so equal sizes mean every row is in the map.
        if (hashMap.size() == dataList.size()) {
            onStateChange(true);
        } else {
            onStateChange(false);
        }
    }

    protected abstract void onStateChange(boolean isAllSelect);

    @Override
    public int loadItemView() {
        return R.layout.new_item_contacts;
    }

    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.iv_contact_header)
        ImageView iv_contact_header;
        @BindView(R.id.tv_contact_name)
        TextView tv_contact_name;
        @BindView(R.id.tv_contact_number)
        TextView tv_contact_number;
        @BindView(R.id.iv_contact_select_state)
        ImageView iv_contact_select_state;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
