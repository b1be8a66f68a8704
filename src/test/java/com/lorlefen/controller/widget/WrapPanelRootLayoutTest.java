/*
 * Tests the panel pager inside the floating overlay on a 360 by 640 dp xhdpi screen. setUp stores
 * a panel type for each cell of a 3 by 3 grid, with x and y from -1 to 1, then creates the normal
 * service and takes both the overlay it leaves in PanelHolder.current and the pager inside its
 * window. open taps the overlay to open the panel. The tests then swipe, close and reopen, or swap
 * every panel for a recording one to check the show and stop calls and the release on hide.
 * tearDown hides the overlay so that the next test starts without one.
 */
package com.lorlefen.controller.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static app.overlay.OverlayTesting.idle;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.calendar.SwipePanelView;
import app.data.repo.SettingsStore;
import app.dialog.HostRegistry;
import app.overlay.OverlayManager;
import app.overlay.OverlayTesting;
import app.overlay.PanelHolder;

import com.lorlefen.controller.R;
import com.lorlefen.controller.service.CoreNormalService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The panel pager inside the overlay: its 3x3 panels, swipes between them and their lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WrapPanelRootLayoutTest {
    /**
     * Set in setUp from PanelHolder.current after the service starts.
     */
    private OverlayManager overlay;
    private WrapPanelRootLayout pager;

    /** A panel that records the lifecycle calls it gets. */
    static final class RecordingPanel extends SwipePanelView {
        /**
         * Holds the callback names in the order they arrived.
         */
        final List<String> calls = new ArrayList<>();

        RecordingPanel(android.content.Context context) {
            super(context);
        }

        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void onStop() {
            calls.add("stop");
        }
    }

    @Before
    public void setUp() {
        SettingsStore store = SettingsStore.instance;
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                // Cell (1, 0) gets type 4 and the other eight cells type 3.
                store.setPanelType(x, y, x == 1 && y == 0 ? 4 : 3);
            }
        }
        store.setServiceType(1);
        // Keep position off, so each opening starts from the centre panel.
        store.setKeepPanelPosition(false);
        // The floating bar sits at x 0, y 300.
        store.setBarPositionX(0);
        store.setBarPositionY(300);
        Robolectric.buildService(CoreNormalService.class).create();
        idle();
        overlay = (OverlayManager) PanelHolder.current;
        pager = (WrapPanelRootLayout) overlay.window.findViewById(R.id.layout_pager);
    }

    @After
    public void tearDown() {
        OverlayTesting.hideOverlay();
    }

    /**
     * A down and an up at (5, 5) on the overlay window, with no move between them, form the tap
     * that opens the panel; idling lets the opening finish.
     */
    private void open() {
        long now = SystemClock.uptimeMillis();
        overlay.window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        overlay.window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    @Test
    public void pagesThroughTheStoredPanelsAndSwipesBetweenThem() {
        // There is one child per grid cell, nine in all, and each is a plain SwipePanelView, the
        // type 4 cell included.
        assertEquals(9, pager.getChildCount());
        for (int i = 0; i < 9; i++) {
            SwipePanelView panel = (SwipePanelView) pager.getChildAt(i);
            assertEquals(SwipePanelView.class, panel.getClass());
            // Each panel finds the overlay as its gesture host and listens on the event bus.
            assertSame(overlay, HostRegistry.findHost(panel.getContext()));
            assertTrue(EventBus.getDefault().isRegistered(panel));
        }
        open();
        // Child 0 is the centre panel (0, 0), which sits at the pager's left edge once open.
        View centre = pager.getChildAt(0);
        assertEquals(0, centre.getLeft());
        assertTrue(((SwipePanelView) centre).isInit());

        // A fast swipe to the left, fed through the panel to its gesture host, shows panel (1, 0).
        long t = SystemClock.uptimeMillis();
        float y = centre.getHeight() / 2f;
        // These points travel 350 pixels leftwards in four steps 10 ms apart, 40 ms in all, which
        // is fast enough to flip a page.
        float[] xs = {500, 450, 350, 250, 150};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, xs[i], y, 0);
            overlay.window.dispatchTouchEvent(event);
        }
        idle();
        assertEquals(1, pager.getPanelXY().x);
        assertEquals(0, pager.getPanelXY().y);
        // The centre panel has moved one full pager width to the left.
        assertEquals(-pager.getWidth(), centre.getLeft());

        // Closing and opening again starts from the centre panel, as lock position is off.
        overlay.closePanel();
        idle();
        open();
        assertEquals(0, pager.getPanelXY().x);
        assertEquals(0, centre.getLeft());
    }

    @Test
    public void openAndCloseReachEveryPanelAndHideReleasesThem() {
        List<RecordingPanel> panels = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each panel is swapped in place: the new one takes the old grid position, the old one
            // leaves the event bus, and removing then adding at the same index keeps the child
            // order.
            SwipePanelView old = (SwipePanelView) pager.getChildAt(i);
            RecordingPanel panel = new RecordingPanel(old.getContext());
            panel.setPanelPosition(old.getPanelX(), old.getPanelY());
            old.unregister();
            pager.removeViewAt(i);
            pager.addView(panel, i, new ViewGroup.LayoutParams(-1, -1));
            // onStart is called directly on each new panel before the overlay opens.
            panel.onStart();
            panels.add(panel);
        }
        open();
        overlay.closePanel();
        idle();
        for (RecordingPanel panel : panels) {
            // One open and one close must give each panel a single show, then a single stop.
            assertEquals(java.util.Arrays.asList("show", "stop"), panel.calls);
        }
        // hide must unregister every panel from the event bus.
        overlay.hide();
        idle();
        for (RecordingPanel panel : panels) {
            assertFalse(EventBus.getDefault().isRegistered(panel));
        }
    }
}
