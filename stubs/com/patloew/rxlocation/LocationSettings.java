// Stand-in for LocationSettings of the RxLocation library (com.patloew.rxlocation): checks the
// platform LocationManager instead of the Google Play services settings client.
package com.patloew.rxlocation;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Single;

public class LocationSettings {
    private final Context context;

    LocationSettings(Context context) {
        this.context = context;
    }

    /** Emits true when the GPS or the network provider is enabled. */
    public Single<Boolean> checkAndHandleResolution(LocationRequest locationRequest) {
        return Single.fromCallable(() -> {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        });
    }
}
