// Stand-in for Play Services Places' Place: a picked place as the app reads it.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    String getId();

    CharSequence getName();

    LatLng getLatLng();

    CharSequence getAddress();
}
