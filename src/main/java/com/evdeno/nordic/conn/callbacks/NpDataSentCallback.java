package com.evdeno.nordic.conn.callbacks;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * A write callback that also hands back the UUID of the characteristic it was made for.
 */
public abstract class NpDataSentCallback implements DataSentCallback {
    private final UUID uuid;

    public NpDataSentCallback(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public void onDataSent(BluetoothDevice device, Data data) {
        onDataSent(device, data, uuid);
    }

    public abstract void onDataSent(BluetoothDevice device, Data data, UUID serviceId);
}
