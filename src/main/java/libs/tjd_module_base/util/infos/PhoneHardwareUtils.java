package libs.tjd_module_base.util.infos;

import android.content.Context;
import android.location.LocationManager;

public class PhoneHardwareUtils {
    /**
     * @return true when the GPS location provider is switched on
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
