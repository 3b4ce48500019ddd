/*
 * Turns a successful location fix into city and state text on the owning registration activity.
 * The fix's latitude and longitude go to LocationAddress together with a GeocoderHandler of that
 * activity. The activity's location and state fields are then filled from LocationAddress's static
 * city and state values.
 */
package norrator.org.bravonia.android.activities.registration;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import norrator.org.bravonia.android.LocationAddress;

class LocationSuccessListener implements OnSuccessListener {
    final StudentRegistrationActivity activity;

    LocationSuccessListener(final StudentRegistrationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object locationObject) {

        Location location = (Location) locationObject;
        // A null location leaves the form untouched.
        if (location != null) {
            double wayLatitude = location.getLatitude();
            double wayLongitude = location.getLongitude();

            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(wayLatitude, wayLongitude,
                    activity.getApplicationContext(), activity.new GeocoderHandler());

            // These static fields are read as they stand when this line runs. The GeocoderHandler
            // passed above writes the same two fields into these views again when it receives a
            // message.
            activity.tvLocation.setText(LocationAddress.city);
            activity.tvState.setText(LocationAddress.state);
        }
    }
}
