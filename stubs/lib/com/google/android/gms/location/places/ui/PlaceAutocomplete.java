// Stand-in for Play Services Places' PlaceAutocomplete: the place service can't be had, so no picker opens.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;

    private PlaceAutocomplete() {
    }

    /** Reads the place from a picker answer's extras (id, name, address, latitude, longitude). */
    public static Place getPlace(Context context, Intent intent) {
        final String id = intent.getStringExtra("id");
        final String name = intent.getStringExtra("name");
        final String address = intent.getStringExtra("address");
        final LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0),
                intent.getDoubleExtra("longitude", 0));
        return new Place() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }
        };
    }

    public static class IntentBuilder {
        public IntentBuilder(int mode) {
        }

        /** Always throws: there is no place picker service to hand an intent to. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
        }
    }
}
