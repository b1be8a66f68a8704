/*
 * Robolectric tests for the overlay-permission help screen and the ANR screen. Each test builds an
 * activity, moves the main looper forward by fixed amounts so posted work runs, and reads the
 * intents the activity started from its shadow. The help screen must open the overlay-permission
 * settings for this package and finish once ShadowSettings reports the permission granted. After a
 * recreate, only the live instance may keep its status poller queued. PaperStore.books is cleared
 * before every test.
 */
package com.lorlefen.controller;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.cron.picker.PaperStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overlay-permission help and the ANR screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @Before
    public void freshSettings() {
        // Clearing the books before each test keeps values one test stored from being read by the
        // next.
        PaperStore.books.clear();
    }

    @Test
    public void helpOpensOverlaySettingsAndClosesOnceGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        FWHelpActivity help = Robolectric.buildActivity(FWHelpActivity.class).setup().get();
        // Advancing the main looper 300 ms runs anything the activity posted within that time, so
        // the settings intent exists before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent settings = shadowOf(help).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals("package:" + help.getPackageName(), settings.getDataString());
        assertFalse(help.isFinishing());
        ShadowSettings.setCanDrawOverlays(true);
        // Nothing else changes between the two assertions, so the finish within these 200 ms of
        // looper time can only come from the flipped overlay setting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(help.isFinishing());
    }

    @Test
    public void aRecreatedHelpStopsTheOldScreensPoller() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<FWHelpActivity> controller = Robolectric.buildActivity(FWHelpActivity.class).setup();
        FWHelpActivity old = controller.get();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // hasCallbacks matches the exact Runnable object, so each instance is checked against its
        // own poller. The old one must have none left queued and the new one must have its own
        // queued.
        assertFalse(old.getHandler().hasCallbacks(old.statusPoller));
        assertTrue(controller.get().getHandler().hasCallbacks(controller.get().statusPoller));
    }

    @Test
    public void helpButtonsSendFeedbackOpenSettingsAndClose() {
        ShadowSettings.setCanDrawOverlays(false);
        FWHelpActivity help = Robolectric.buildActivity(FWHelpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Discards the overlay-settings intent started on setup, so the later reads see only what
        // the button clicks start.
        shadowOf(help).getNextStartedActivity();
        help.findViewById(R.id.tv_feedback).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(help).getNextStartedActivity().getAction());
        help.findViewById(R.id.tv_open_settings).performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(help).getNextStartedActivity().getAction());
        help.findViewById(R.id.tv_close).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void anrScreenLeadsBackToTheHome() {
        ANRActivity anr = Robolectric.buildActivity(ANRActivity.class).setup().get();
        anr.findViewById(R.id.btn_to_main).performClick();
        // The button must both start MainActivity and finish the ANR screen.
        assertEquals(MainActivity.class.getName(), shadowOf(anr).getNextStartedActivity().getComponent().getClassName());
        assertTrue(anr.isFinishing());
    }
}
