/*
 * Both receivers are called directly through onReceive under Robolectric, and the shadow
 * application records what they launched. Each getNextStartedService or getNextStartedActivity
 * call takes the oldest launch off its queue and returns null when there is none. So each
 * assertion checks only what the receiver call just before it launched. Each test first sets the
 * settings store singleton: service type 2 expects the foreground service, and type 3 expects the
 * accessibility settings screen.
 */
package com.lorlefen.edge.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import app.data.repo.SettingsStore;

import com.lorlefen.controller.service.CoreForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Boot and upgrade bring the core service back when it was on and the overlay is allowed. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootAndUpgradeRestartTheCoreServiceWhenAllowed() {
        SettingsStore.instance.setServiceType(2);
        SettingsStore.instance.setOverlayOpen(true);
        ShadowSettings.setCanDrawOverlays(true);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(CoreForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        new UpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals(CoreForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Not without the overlay permission, nor when the overlay was turned off.
        ShadowSettings.setCanDrawOverlays(false);
        // The two earlier assertions emptied the queue, so null here shows this boot started
        // nothing.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        // Permission is granted again, so only the overlay flag now blocks the restart.
        SettingsStore.instance.setOverlayOpen(false);
        new UpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bootAndUpgradeWithTheAccessibilityServiceOpenItsSettings() {
        SettingsStore.instance.setServiceType(3);
        SettingsStore.instance.setOverlayOpen(true);
        ShadowSettings.setCanDrawOverlays(true);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, opened.getAction());
        // A receiver's context is not an activity, so an activity started from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        new UpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
