/*
 * Tests the floating bar and its panel as CoreNormalService shows them on a 720 x 1280 px screen
 * (360 x 640 dp at 2 px per dp). setUp writes known settings into SettingsStore, starts the
 * service, runs the looper and takes the OverlayManager published in PanelHolder.current. tearDown
 * hides and forgets it, so each test starts with a fresh window. windows reads the list of
 * attached root views, so tests can check that windows are added or removed. touch and tap send
 * raw motion events into the window root, whose coordinates are relative to the window. The tests
 * cover placement, opening and closing, dragging and edge snapping, settings events over EventBus,
 * sensors and the panel menu.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.overlay.OverlayTesting.idle;

import android.hardware.Sensor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.calendar.SwipePanelView;
import app.data.repo.SettingsStore;
import app.util.holder.FlagHolder;
import app.util.holder.MoveToEdgeChangedEvent;
import app.util.holder.PanelSettingsChangedEvent;
import app.util.holder.PanelsChangedEvent;

import com.lorlefen.controller.R;
import com.lorlefen.controller.service.CoreNormalService;
import com.lorlefen.controller.widget.WrapPanelRootLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The floating bar and its panel, as a core service shows them (720 x 1280 px). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OverlayManagerTest {
    /**
     * The overlay under test. Tests that make a new one must also put it in PanelHolder.current so
     * tearDown hides it.
     */
    private OverlayManager overlay;

    @Before
    public void setUp() {
        SettingsStore store = SettingsStore.instance;
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                // (x + 1) % 3 maps x = -1, 0, 1 to 0, 1, 2, so each column of the 3 x 3 grid gets
                // type 2, 3 or 4.
                store.setPanelType(x, y, 2 + (x + 1) % 3);
            }
        }
        // Type 1 is the type CoreNormalService serves, and that service is started below.
        store.setServiceType(1);
        store.setMoveToEdge(true);
        store.setKeepPanelPosition(false);
        // Stored position (0, 300), idle alpha 0.3 and dim 0.5 are the values the first test
        // expects on the closed and open window.
        store.setBarPositionX(0);
        store.setBarPositionY(300);
        store.setIdleAlpha(0.3f);
        store.setBgDim(0.5f);
        store.setGyroscope(false);
        store.setShowPanelName(false);
        // startCommand makes the service show the overlay. idle then runs the posted work, so
        // PanelHolder.current is set when read.
        Robolectric.buildService(CoreNormalService.class).create().startCommand(0, 1);
        idle();
        overlay = (OverlayManager) PanelHolder.current;
    }

    @After
    public void tearDown() {
        OverlayTesting.hideOverlay();
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        // WindowManagerGlobal is a hidden framework class whose mViews lists every root view added
        // through a WindowManager, so it is reached by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Copying gives a snapshot that does not change as windows are added or removed
        // afterwards.
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch and must not be used again.
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(overlay.window, MotionEvent.ACTION_DOWN, x, y);
        touch(overlay.window, MotionEvent.ACTION_UP, x, y);
        // Running the looper a second lets animations and posted state changes finish before the
        // caller asserts.
        idle();
    }

    @Test
    public void barShowsAtStoredPlaceAndTapOpensThePanelThatBackCloses() throws Exception {
        assertTrue(overlay.isOpen());
        assertTrue(windows().contains(overlay.window));
        WindowManager.LayoutParams params = overlay.params;
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(0, params.x);
        assertEquals(300, params.y);
        // 40 x 144 px is 20 x 72 dp at this density.
        assertEquals(40, params.width);
        assertEquals(144, params.height);
        assertEquals(0.3f, params.alpha, 0.001f);
        View content = overlay.window.findViewById(R.id.layout_root_content);
        assertEquals(View.GONE, content.getVisibility());

        // (10, 10) lands on the bar at the left edge. The tap opens the panel: state 1, content
        // visible, a full-width window at full alpha and dimming behind.
        tap(10, 10);
        assertEquals(1, overlay.panelState);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(1.0f, params.alpha, 0.001f);
        assertEquals(0.5f, params.dimAmount, 0.001f);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        // Nine pages, one for each grid cell set in setUp.
        assertEquals(9, ((ViewGroup) overlay.window.findViewById(R.id.layout_pager)).getChildCount());

        // Back closes the panel and restores the bar's width, its stored y and the idle alpha.
        overlay.window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(0, overlay.panelState);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(40, params.width);
        assertEquals(300, params.y);
        assertEquals(0.3f, params.alpha, 0.001f);
    }

    @Test
    public void tapOutsideThePanelClosesItAndHideRemovesTheWindow() throws Exception {
        tap(10, 10);
        View content = overlay.window.findViewById(R.id.layout_root_content);
        // A tap inside the content keeps the panel open. A tap at (5, 5), outside the content in
        // the now full-width window, closes it.
        tap(content.getLeft() + 5, content.getTop() + 5);
        assertEquals(1, overlay.panelState);
        tap(5, 5);
        assertEquals(0, overlay.panelState);

        View window = overlay.window;
        // hide removes the window, clears the field and records the overlay as closed in
        // SettingsStore.
        overlay.hide();
        idle();
        assertNull(overlay.window);
        assertTrue(!windows().contains(window));
        assertTrue(!overlay.isOpen());
        assertTrue(!SettingsStore.instance.isOverlayOpen());
    }

    @Test
    public void dragMovesTheBarThatSnapsToTheNearerEdgeAndKeepsItsPlace() throws Exception {
        // The bar follows the finger's offset: moving from (20, 400) to (300, 600) takes it from
        // (0, 300) to (280, 500).
        touch(overlay.window, MotionEvent.ACTION_DOWN, 20, 400);
        touch(overlay.window, MotionEvent.ACTION_MOVE, 300, 600);
        assertEquals(280, overlay.params.x);
        assertEquals(500, overlay.params.y);
        // Dropping far past the bottom right limits y to 1280 - 144 = 1136. Move-to-edge then
        // snaps x to the right edge at 720 - 40, and both values are saved.
        touch(overlay.window, MotionEvent.ACTION_MOVE, 620, 2000);
        touch(overlay.window, MotionEvent.ACTION_UP, 620, 2000);
        idle();
        assertEquals(0, overlay.panelState);
        assertEquals(720 - 40, overlay.params.x);
        assertEquals(1280 - 144, overlay.params.y);
        assertEquals(720 - 40, SettingsStore.instance.getBarPositionX(overlay.context));
        assertEquals(1280 - 144, SettingsStore.instance.getBarPositionY(overlay.context));

        // The next overlay starts where this one was left.
        overlay.hide();
        // A new OverlayManager on the same context reads the saved position when shown.
        overlay = new OverlayManager(overlay.context);
        PanelHolder.current = overlay;
        overlay.show();
        idle();
        assertEquals(720 - 40, overlay.params.x);
        assertEquals(1280 - 144, overlay.params.y);

        // Without move-to-edge the bar stays where it is dropped.
        SettingsStore.instance.setMoveToEdge(false);
        touch(overlay.window, MotionEvent.ACTION_DOWN, 10, 10);
        // From (680, 1136), an offset of (-300, -200) lands at (380, 936). With move-to-edge off,
        // x stays at 380.
        touch(overlay.window, MotionEvent.ACTION_MOVE, -290, -190);
        touch(overlay.window, MotionEvent.ACTION_UP, -290, -190);
        idle();
        assertEquals(380, overlay.params.x);
        assertEquals(1280 - 144 - 200, overlay.params.y);
    }

    @Test
    public void settingsChangesTakeEffectWhileShown() throws Exception {
        // The new values take effect on the shown window only once the matching event is posted.
        SettingsStore.instance.setIdleAlpha(0.8f);
        SettingsStore.instance.setBgColor(0xFF112233);
        EventBus.getDefault().post(new PanelSettingsChangedEvent());
        idle();
        assertEquals(0.8f, overlay.params.alpha, 0.001f);

        // After PanelsChangedEvent, cell (0, 0) set to type 8 becomes page 0, a ConfettiView, and
        // the pager still holds nine pages. No idle is run before the check, so the rebuild
        // happens during post.
        SettingsStore.instance.setPanelType(0, 0, 8);
        EventBus.getDefault().post(new PanelsChangedEvent());
        ViewGroup pager = (ViewGroup) overlay.window.findViewById(R.id.layout_pager);
        assertEquals(9, pager.getChildCount());
        assertEquals(app.calendar.ConfettiView.class, pager.getChildAt(0).getClass());

        // The bar is moved off the edge to x = 500. The move-to-edge event then snaps it right,
        // since its centre at 520 is past the middle at 360.
        overlay.params.x = 500;
        overlay.updateLayout();
        EventBus.getDefault().post(new MoveToEdgeChangedEvent());
        idle();
        assertEquals(720 - 40, overlay.params.x);

        // The panel is opened first, so the new dim amount and panel name apply to a showing
        // panel.
        tap(10, 10);
        SettingsStore.instance.setBgDim(0.2f);
        SettingsStore.instance.setShowPanelName(true);
        EventBus.getDefault().post(new PanelSettingsChangedEvent());
        idle();
        assertEquals(0.2f, overlay.params.dimAmount, 0.001f);
        assertEquals(View.VISIBLE, overlay.window.findViewById(R.id.tv_panel_name).getVisibility());
        assertEquals(0xFF112233, ((android.graphics.drawable.ColorDrawable)
                overlay.window.findViewById(R.id.layout_pager).getBackground()).getColor());

        // An editor opened from a panel hides the window; its closing brings the panel back.
        EventBus.getDefault().post(new FlagHolder(false));
        // FlagHolder(false) hides the window while an editor is open. FlagHolder(true) shows it
        // again at full alpha with the panel still open.
        idle();
        assertEquals(View.GONE, overlay.window.getVisibility());
        EventBus.getDefault().post(new FlagHolder(true));
        idle();
        assertEquals(View.VISIBLE, overlay.window.getVisibility());
        assertEquals(1.0f, overlay.window.getAlpha(), 0.001f);
        assertEquals(1, overlay.panelState);
    }

    @Test
    public void gyroscopeMovesTheOpenPanelAndTheCompassGetsTheHeading() {
        // Gyroscope use is switched on before the panel opens.
        SettingsStore.instance.setGyroscope(true);
        tap(10, 10);
        WrapPanelRootLayout pager = (WrapPanelRootLayout) overlay.window.findViewById(R.id.layout_pager);
        View centre = pager.getChildAt(0);
        int left = centre.getLeft();
        List<Float> headings = new ArrayList<>();
        overlay.setScaleListener(heading -> {
            headings.add(heading);
            return kotlin.Unit.INSTANCE;
        });
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // Five readings with nonzero x and y rates are enough to shift the centre page away from
        // its resting left.
        for (int i = 0; i < 5; i++) {
            overlay.orientationListener.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(gyroscope).setValues(new float[] {1f, 2f, 0f}).build());
        }
        idle();
        assertNotEquals(left, centre.getLeft());

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Accelerometer and magnetic readings are sent in pairs, so the listener has both kinds of
        // input for a heading. The test only checks that some heading reached the scale listener.
        for (int i = 0; i < 50; i++) {
            overlay.orientationListener.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.8f}).build());
            overlay.orientationListener.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(magnetometer).setValues(new float[] {0f, 30f, -40f}).build());
        }
        assertTrue(!headings.isEmpty());
    }

    @Test
    public void panelMenuShowsItsItemsAndReportsThePick() throws Exception {
        tap(10, 10);
        SwipePanelView panel = (SwipePanelView) ((ViewGroup) overlay.window.findViewById(R.id.layout_pager)).getChildAt(0);
        List<Integer> picks = new ArrayList<>();
        // setup shows a menu for the panel with the given items and reports the picked row's index
        // to the callback.
        overlay.setup(panel, Arrays.asList("Edit", "Delete"), index -> {
            picks.add(index);
            return kotlin.Unit.INSTANCE;
        });
        idle();
        View menu = overlay.menu;
        assertNotNull(menu);
        assertTrue(windows().contains(menu));
        ViewGroup rows = menu.findViewById(R.id.id_popup);
        assertEquals(2, rows.getChildCount());
        assertEquals("Delete", ((android.widget.TextView) rows.getChildAt(1)).getText().toString());
        // Clicking the second row reports index 1, removes the menu window and clears
        // overlay.menu.
        rows.getChildAt(1).performClick();
        idle();
        assertEquals(Arrays.asList(1), picks);
        assertTrue(!windows().contains(menu));
        assertNull(overlay.menu);
    }
}
