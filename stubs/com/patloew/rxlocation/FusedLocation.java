// Stand-in for FusedLocation of the RxLocation library (com.patloew.rxlocation): location updates
// from the platform LocationManager instead of the Google Play services fused provider.
package com.patloew.rxlocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Observable;

public class FusedLocation {
    private final Context context;

    FusedLocation(Context context) {
        this.context = context;
    }

    /**
     * Emits the newest last known location first, if any, then the updates of the enabled GPS and
     * network providers at the request's interval, on the main thread. Disposing removes the
     * updates. The caller holds a location permission.
     */
    @SuppressLint("MissingPermission")
    public Observable<Location> updates(LocationRequest locationRequest) {
        return Observable.create(emitter -> {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                emitter.onNext(last);
            }
            LocationListener listener = emitter::onNext;
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    manager.requestLocationUpdates(provider, locationRequest.getInterval(),
                            locationRequest.getSmallestDisplacement(), listener, Looper.getMainLooper());
                }
            }
            emitter.setCancellable(() -> manager.removeUpdates(listener));
        });
    }
}
