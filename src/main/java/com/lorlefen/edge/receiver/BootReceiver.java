/*
 * Starts the core service when a broadcast arrives, but only if the app may draw overlays and the
 * saved settings have it enabled; the intent is never read.
 */
package com.lorlefen.edge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.service.ServiceManager;
import common.edge.core.prefs.AppSettings;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Settings.canDrawOverlays(context) && AppSettings.INSTANCE.isEnabled()) {
            ServiceManager.INSTANCE.startCoreService(context);
        }
    }
}
