package com.synelix.lovestar;

import android.app.Application;
import android.content.Context;

/**
 * The application. Its context is kept from the start so that Prefs can reach the shared
 * preferences before any screen exists.
 */
public class App extends Application {

    private static Context context;
    /**
     * The server id of the user signed in during this run, set by the sign-up and OTP screens.
     */
    public static String userId;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
