// Stand-in for Google Analytics for Firebase, a measurement service that is not rebuilt here:
// events are kept in memory and written to the log. See the README.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> events = new ArrayList<>();

    public static class Param {
        public static final String METHOD = "method";
    }

    public static class Event {
        public static final String LOGIN = "login";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String event = name + (params == null ? "" : " " + params);
        events.add(event);
        Log.i("FirebaseAnalytics", "Logging event: " + event);
    }
}
