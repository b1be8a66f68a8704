package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import app.data.repo.SettingsStore;
import app.dialog.GestureHost;
import app.dialog.HostRegistry;
import app.notification.EventLogger;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The base of every panel: its edge hint, touch forwarding, page events and event-bus life. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwipePanelViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap draw(SwipePanelView panel) {
        panel.measure(400, 400);
        panel.layout(0, 0, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsTheHintOfItsGridPlace() {
        SwipePanelView panel = new SwipePanelView(context);
        int margin = panel.margin;
        panel.setPanelPosition(-1, 0);
        Bitmap left = draw(panel);
        assertTrue(Color.alpha(left.getPixel(margin, 200)) > 0);
        assertEquals(0, Color.alpha(left.getPixel(200, margin)));
        panel.setPanelPosition(0, -1);
        Bitmap top = draw(panel);
        assertTrue(Color.alpha(top.getPixel(200, margin)) > 0);
        panel.setPanelPosition(0, 0);
        Bitmap centre = draw(panel);
        assertEquals(0, Color.alpha(centre.getPixel(margin, 200)));
        assertEquals(0, Color.alpha(centre.getPixel(200, margin)));
    }

    @Test
    public void forwardsTouchesToTheHostOfItsContext() {
        SwipePanelView panel = new SwipePanelView(context);
        List<Integer> actions = new ArrayList<>();
        HostRegistry.registerHost(context, new GestureHost() {
            @Override
            public void onPanelTouchEvent(MotionEvent event) {
                actions.add(event.getAction());
            }

            @Override
            public void setScaleListener(Function1<? super Float, Unit> listener) {
            }
        });
        try {
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertTrue(actions.contains(MotionEvent.ACTION_DOWN));
        } finally {
            HostRegistry.unregisterHost(context);
        }
    }

    @Test
    public void logsOnePageEventPerPageChange() throws Exception {
        SettingsStore.instance.setPanelType(1, 0, 9);
        List<SwipePanelView> panels = new ArrayList<>();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                SwipePanelView panel = new SwipePanelView(context);
                panel.setPanelPosition(x, y);
                panels.add(panel);
            }
        }
        ShadowLog.clear();
        for (SwipePanelView panel : panels) {
            panel.onPanelChanged(1, 0);
        }
        for (SwipePanelView panel : panels) {
            panel.onPanelChanged(1, 0);
        }
        EventLogger.executor.submit(() -> { }).get();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        assertEquals(java.util.Arrays.asList("event on_page_create_Calendar", "event on_page_changed_Calendar"), events);
    }

    @Test
    public void listensOnTheEventBusFromStartToRelease() {
        SwipePanelView panel = new SwipePanelView(context);
        assertFalse(EventBus.getDefault().isRegistered(panel));
        panel.onStart();
        assertTrue(EventBus.getDefault().isRegistered(panel));
        panel.unregister();
        assertFalse(EventBus.getDefault().isRegistered(panel));
    }
}
