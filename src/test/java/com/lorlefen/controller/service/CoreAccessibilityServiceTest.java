/*
 * Runs the accessibility service under Robolectric with service type 3 and follows its overlay
 * through events posted on the default EventBus. The test calls onServiceConnected by reflection,
 * as create() runs only onCreate, and then expects an open overlay in PanelHolder.current.
 * IntHolder events become global actions, FlagHolder hides or shows the overlay window,
 * StopServiceEvent closes it and ShowOverlayEvent opens a new one. Destroying the service
 * unregisters it from the bus and closes the current overlay; tearDown hides any overlay left
 * behind.
 */
package com.lorlefen.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.overlay.OverlayTesting.idle;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.view.View;

import app.data.repo.SettingsStore;
import app.overlay.OverlayManager;
import app.overlay.OverlayTesting;
import app.overlay.PanelHolder;
import app.util.holder.FlagHolder;
import app.util.holder.IntHolder;
import app.util.holder.ShowOverlayEvent;
import app.util.holder.StopServiceEvent;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Service type 3: the overlay it hosts and the global actions the shortcuts ask of it. */
@RunWith(RobolectricTestRunner.class)
public class CoreAccessibilityServiceTest {

    @After
    public void tearDown() {
        OverlayTesting.hideOverlay();
    }

    @Test
    public void hostsTheOverlayPerformsGlobalActionsAndStopsItsOverlayOnRestart() throws Exception {
        // The service type is stored before the service is created.
        SettingsStore.instance.setServiceType(3);
        ServiceController<CoreAccessibilityService> controller =
                Robolectric.buildService(CoreAccessibilityService.class).create();
        CoreAccessibilityService service = controller.get();
        // The method is protected in AccessibilityService, hence setAccessible.
        Method connected = CoreAccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        idle();
        OverlayManager overlay = (OverlayManager) PanelHolder.current;
        assertTrue(overlay.isOpen());

        EventBus.getDefault().post(new IntHolder(AccessibilityService.GLOBAL_ACTION_HOME));
        EventBus.getDefault().post(new IntHolder(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN));
        // The shadow records global actions in the order they were asked for.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_HOME,
                AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), shadowOf(service).getGlobalActionsPerformed());

        // Hidden around a screenshot, shown again after it.
        EventBus.getDefault().post(new FlagHolder(false));
        idle();
        assertEquals(View.GONE, overlay.window.getVisibility());
        EventBus.getDefault().post(new FlagHolder(true));
        idle();
        assertEquals(View.VISIBLE, overlay.window.getVisibility());

        // A restart stops the overlay; the running service is then asked for a new one.
        EventBus.getDefault().post(new StopServiceEvent());
        idle();
        assertFalse(overlay.isOpen());
        assertNull(PanelHolder.current);
        EventBus.getDefault().post(new ShowOverlayEvent());
        idle();
        assertTrue(PanelHolder.current.isOpen());
        // A different instance shows that the overlay was built again rather than reopened.
        assertTrue(PanelHolder.current != overlay);

        controller.destroy();
        idle();
        assertFalse(EventBus.getDefault().isRegistered(service));
        // After destroy the overlay is still held in PanelHolder.current, but closed.
        assertFalse(PanelHolder.current.isOpen());
    }
}
