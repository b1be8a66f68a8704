/*
 * Starts the core service on any broadcast it receives, gated like the boot path: overlay drawing
 * must be allowed and the enabled setting must be on.
 */
package com.lorlefen.edge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.service.ServiceManager;
import common.edge.core.prefs.AppSettings;

public final class UpgradeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            intent.getAction();
        }
        if (Settings.canDrawOverlays(context)) {
            AppSettings.INSTANCE.isEnabled();
        }
        // The overlay permission is checked first, so the settings flag is only read when drawing
        // over other apps is allowed.
        if (Settings.canDrawOverlays(context) && AppSettings.INSTANCE.isEnabled()) {
            ServiceManager.INSTANCE.startCoreService(context);
        }
    }
}
