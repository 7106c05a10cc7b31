/*
 * Turns each scanned BluetoothDevice into a row and leaves the response to a tap to a subclass
 * through onItemClick. The base TjdBaseRecycleAdapter is given the list. This class supplies the
 * row layout, the holder and how a device fills a row.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.scan;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdeno.lefun.R;

import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

/**
 * The watches found by the scan, one row each with its name and address; a tap on a row goes to
 * onItemClick.
 */
public abstract class SearchDeviceAdapter extends TjdBaseRecycleAdapter<BluetoothDevice, SearchDeviceAdapter.ViewHolder> {

    public SearchDeviceAdapter(Context context, List<BluetoothDevice> dataList) {
        super(context, dataList);
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_search_device;
    }

    @Override
    public ViewHolder instanceTag(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void handDataAndView(ViewHolder holder, BluetoothDevice device, int position) {
        // getName can be null for a device that reports no name; the row then shows empty text.
        holder.tv_device_name.setText(device.getName());
        holder.tv_device_mac.setText(device.getAddress());
        // A new listener is made on each bind and captures this binding's device and position, so
        // a recycled row reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(device, position);
            }
        });
    }

    /**
     * Runs on the UI thread from the row's click, with the device and the position it was bound
     * at.
     */
    protected abstract void onItemClick(BluetoothDevice bluetoothDevice, int position);

    public static class ViewHolder extends TjdBaseRecycleTag {
        TextView tv_device_name;
        TextView tv_device_mac;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_device_name = itemView.findViewById(R.id.tv_device_name);
            tv_device_mac = itemView.findViewById(R.id.tv_device_mac);
        }
    }
}
