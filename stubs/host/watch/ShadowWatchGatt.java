package watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Robolectric's GATT shadow, with each characteristic write also handed to the Watch stand-in
 * the phone is connected to (the stock shadow lets no one see the bytes written). Enable it with
 * {@code @Config(shadows = ShadowWatchGatt.class)}.
 */
@Implements(BluetoothGatt.class)
public class ShadowWatchGatt extends ShadowBluetoothGatt {
    @RealObject
    private BluetoothGatt realGatt;

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        boolean written = super.writeCharacteristic(characteristic);
        if (written) {
            toWatch(characteristic, value);
        }
        return written;
    }

    @Implementation(minSdk = 33)
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        int status = super.writeCharacteristic(characteristic, value, writeType);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            toWatch(characteristic, value);
        }
        return status;
    }

    private void toWatch(BluetoothGattCharacteristic characteristic, byte[] value) {
        Watch watch = Watch.of(realGatt);
        if (watch != null && value != null) {
            watch.onWrite(characteristic.getUuid(), value.clone());
        }
    }
}
