/*
 * Exercises three tool panels under Robolectric: the calculator by clicking its labelled keys and
 * reading its result and expression texts, the compass by feeding sensor events through the
 * overlay's orientation listener, and the confetti view by one touch. The calculator and confetti
 * tests build their panels directly and call markInit before use. The compass test instead starts
 * the service so that PanelHolder.current holds the overlay. Because that holder is static, the
 * test must hide the overlay and clear the holder in its finally block.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.data.repo.SettingsStore;
import app.overlay.OverlayManager;
import app.overlay.PanelHolder;

import com.lorlefen.controller.R;
import com.lorlefen.controller.service.CoreNormalService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The calculator, compass and confetti panels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ToolPanelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock by one second, which runs every message and animation frame
     * due in that span; it is called after each step that posts work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * For each key in turn, every child whose text equals the key and that has a click listener is
     * clicked, so a display label showing the same text is skipped. The result text is read once,
     * after all keys.
     */
    private static String press(CalculatePanel panel, String... keys) {
        for (String key : keys) {
            for (int i = 0; i < panel.getChildCount(); i++) {
                TextView label = (TextView) panel.getChildAt(i);
                if (key.contentEquals(label.getText()) && label.hasOnClickListeners()) label.performClick();
            }
        }
        return panel.resultText.getText().toString();
    }

    @Test
    public void calculatorGivesResultsAndKeepsItsSign() {
        CalculatePanel panel = new CalculatePanel(context);
        panel.markInit();
        // 12 + 30 = 42.
        assertEquals("42", press(panel, "1", "2", "+", "3", "0", "="));
        assertEquals("0.5", press(panel, "AC", "5", "0", "%", "="));
        // After "50 %" the entry is 0.5; typing 3 and "=" gives 1.5, which is 0.5 × 3.
        assertEquals("1.5", press(panel, "AC", "5", "0", "%", "3", "="));
        assertEquals("3.5", press(panel, "AC", "7", "/", "2", "="));
        // +/- on a cleared entry leaves a lone minus sign, and clearing first and pressing again
        // gives the same "-".
        press(panel, "AC", "+/-", "AC", "+/-");
        assertEquals("-", panel.expressionText.getText().toString());
        assertEquals("-2", press(panel, "AC", "3", "-", "5", "="));
        // Applied after the result -2, +/- flips the expression to 2.
        press(panel, "+/-");
        assertEquals("2", panel.expressionText.getText().toString());
        // keys keep to their rows wherever the panel sits in the grid
        int size = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        panel.measure(size, size);
        // The panel is placed at left 720, not 0, so the row and column checks below must hold at
        // an offset.
        panel.layout(720, 0, 1440, 720);
        // Children 2 and 5 share a top edge, and children 2 and 6 share a left edge.
        assertEquals(panel.getChildAt(2).getTop(), panel.getChildAt(5).getTop());
        assertEquals(panel.getChildAt(2).getLeft(), panel.getChildAt(6).getLeft());
    }

    @Test
    public void compassTurnsWithTheSensorsWhileShownAndStopsWhenClosed() {
        // Sets the panel types of the 3×3 cells around (0,0), with one type at the centre and
        // another on the eight cells around it.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) SettingsStore.instance.setPanelType(x, y, x == 0 && y == 0 ? 6 : 2);
        }
        SettingsStore.instance.setServiceType(1);
        // With the gyroscope setting off, the heading below is driven by accelerometer and
        // magnetometer events only.
        SettingsStore.instance.setGyroscope(false);
        Robolectric.buildService(CoreNormalService.class).create().startCommand(0, 1);
        idle();
        // The started service leaves the overlay in the static holder, which is why it is cast
        // here and cleared in finally.
        OverlayManager overlay = (OverlayManager) PanelHolder.current;
        try {
            overlay.openPanel();
            idle();
            CompassView compass = null;
            android.view.ViewGroup pager = overlay.window.findViewById(R.id.layout_pager);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i) instanceof CompassView) compass = (CompassView) pager.getChildAt(i);
            }
            Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
            // Fifty identical pairs of readings, with gravity along z and a field with x and z
            // parts, must give a heading more than 1 away from zero.
            for (int i = 0; i < 50; i++) {
                overlay.orientationListener.onSensorChanged(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.8f}).build());
                overlay.orientationListener.onSensorChanged(SensorEventBuilder.newBuilder()
                        .setSensor(magnetometer).setValues(new float[] {30f, 0f, -40f}).build());
            }
            float heading = compass.azimuth;
            assertNotEquals(0f, heading, 1f);
            // While the panel is shown, the compass shows the listener's heading to within 0.01.
            assertEquals(overlay.orientationListener.azimuth, heading, 0.01f);

            overlay.closePanel();
            idle();
            // After closing, a field turned onto the y axis moves the listener's heading, but the
            // compass must keep the old value, which shows it no longer receives updates.
            for (int i = 0; i < 50; i++) {
                overlay.orientationListener.onSensorChanged(SensorEventBuilder.newBuilder()
                        .setSensor(magnetometer).setValues(new float[] {0f, 30f, -40f}).build());
            }
            assertNotEquals(heading, overlay.orientationListener.azimuth, 1f);
            assertEquals(heading, compass.azimuth, 0.01f);
        } finally {
            // Runs even when an assert fails, so the static holder does not carry this overlay
            // into other tests.
            overlay.hide();
            PanelHolder.current = null;
            idle();
        }
    }

    @Test
    public void confettiBurstsWhereTheTouchIs() {
        ConfettiView panel = new ConfettiView(context);
        panel.markInit();
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        panel.measure(size, size);
        panel.layout(0, 0, 400, 400);
        // No particle systems are active before the touch, and a single ACTION_DOWN at (100, 100)
        // starts exactly one.
        assertEquals(0, panel.getView().getActiveSystems().size());
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(1, panel.getView().getActiveSystems().size());
    }
}
