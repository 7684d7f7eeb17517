// Stand-in for Geocoding of the RxLocation library (com.patloew.rxlocation): reverse geocoding
// through the platform Geocoder.
package com.patloew.rxlocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

import io.reactivex.Maybe;

public class Geocoding {
    private final Context context;

    Geocoding(Context context) {
        this.context = context;
    }

    /** Emits the first address the Geocoder finds for the location, or completes without one. */
    public Maybe<Address> fromLocation(Location location) {
        return Maybe.fromCallable(() -> {
            List<Address> addresses = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        });
    }
}
