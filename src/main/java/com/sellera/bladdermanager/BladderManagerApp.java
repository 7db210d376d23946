package com.sellera.bladdermanager;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application class named in the manifest. It creates the analytics instance that the screens
 * log their events through.
 */
public class BladderManagerApp extends Application {

    private static FirebaseAnalytics analyticsInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        analyticsInstance = FirebaseAnalytics.getInstance(this);
    }

    public static FirebaseAnalytics getAnalyticsInstance() {
        return analyticsInstance;
    }
}
