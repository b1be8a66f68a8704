/*
 * Sends named events to Firebase Analytics, getting the instance from the application object on
 * each call.
 */
package app.notification;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorlefen.controller.MApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventLogger {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // bit 2 of the mask marks the bundle as left out
    public static void logEvent$default(String event, Bundle bundle, int mask) {
        // Example: mask 2 or 3 drops the passed bundle, while mask 0 or 1 logs it as given.
        if((mask & 2)!=0) {
            bundle = null;
        }

        logEvent(event, bundle);
    }

    public static final void logEvent(String event, Bundle bundle) {
        FirebaseAnalytics.getInstance(MApplication.Companion.getApp()).logEvent(event, bundle);
    }
}
