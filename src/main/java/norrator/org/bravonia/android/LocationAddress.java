package norrator.org.bravonia.android;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes a position on a worker thread, keeps the city and state in the static fields
 * and then notifies the handler (what 1 when an address was found, else 0).
 */
public class LocationAddress {

    public static String city;
    public static String state;

    public void getAddressFromLocation(final double latitude, final double longitude,
                                       final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                int what = 0;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        city = addresses.get(0).getLocality();
                        state = addresses.get(0).getAdminArea();
                        what = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message.obtain(handler, what).sendToTarget();
            }
        }.start();
    }
}
