// Stand-in for RxLocation of the RxLocation library (com.patloew.rxlocation). The served one reaches
// location only through Google Play services, which this host lacks; this one makes the same calls
// through the platform LocationManager and Geocoder.
package com.patloew.rxlocation;

import android.content.Context;

public class RxLocation {
    private final Context context;

    public RxLocation(Context context) {
        this.context = context.getApplicationContext();
    }

    public LocationSettings settings() {
        return new LocationSettings(context);
    }

    public FusedLocation location() {
        return new FusedLocation(context);
    }

    public Geocoding geocoding() {
        return new Geocoding(context);
    }
}
