/*
 * Tests how ServiceManager picks and starts the core service from the stored service type, and
 * what each service does once running. setUp gives every panel cell type 2, so any overlay shown
 * has a known set of pages, and tearDown hides an overlay left in PanelHolder.current. setRunning
 * fakes ActivityManager's running-services list, so isServiceRunning can be checked without
 * starting a service. In these tests type 1 starts CoreNormalService and type 2
 * CoreForegroundService. Type 3 opens the accessibility settings, or posts a ShowOverlayEvent once
 * its service is reported running.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.overlay.OverlayTesting.idle;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.provider.Settings;
import android.view.View;

import app.cron.picker.TimeUtils;
import app.data.repo.DataRepository;
import app.data.repo.SettingsStore;
import app.overlay.OverlayManager;
import app.overlay.OverlayTesting;
import app.overlay.PanelHolder;
import app.util.holder.FlagHolder;
import app.util.holder.IntHolder;
import app.util.holder.StopServiceEvent;

import com.lorlefen.controller.service.CoreAccessibilityService;
import com.lorlefen.controller.service.CoreForegroundService;
import com.lorlefen.controller.service.CoreNormalService;

import java.lang.reflect.Method;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Starting the core service of each type, and what each service does once running. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                SettingsStore.instance.setPanelType(x, y, 2);
            }
        }
    }

    @After
    public void tearDown() {
        OverlayTesting.hideOverlay();
    }

    private void setRunning(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The given list replaces the shadow's previous one, so only this service counts as
        // running.
        shadowOf(manager).setServices(Collections.singletonList(info));
    }

    @Test
    public void eachServiceTypeStartsItsService() {
        SettingsStore.instance.setServiceType(1);
        ServiceManager.INSTANCE.startCoreService(app);
        // getNextStartedService takes the intent off the shadow's queue, so each check sees only
        // the start made just before it.
        assertEquals(CoreNormalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        SettingsStore.instance.setServiceType(2);
        assertFalse(ServiceManager.INSTANCE.isServiceRunning(app));
        ServiceManager.INSTANCE.startCoreService(app);
        assertEquals(CoreForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        setRunning(CoreForegroundService.class);
        // With the foreground service reported running, another start sends no intent.
        assertTrue(ServiceManager.INSTANCE.isServiceRunning(app));
        ServiceManager.INSTANCE.startCoreService(app);
        assertNull(shadowOf(app).getNextStartedService());
        // Running as another type does not count.
        SettingsStore.instance.setServiceType(1);
        // Running counts only for the service of the current type, so the foreground service does
        // not count under type 1. A null context gives false rather than an exception.
        assertFalse(ServiceManager.INSTANCE.isServiceRunning(app));
        assertFalse(ServiceManager.INSTANCE.isServiceRunning(null));
    }

    @Test
    public void accessibilityTypeOffOpensTheAccessibilitySettings() {
        SettingsStore.instance.setServiceType(3);
        // The call starts from an Activity, so the settings screen is launched for a result, which
        // getNextStartedActivityForResult records.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.INSTANCE.startCoreService(activity);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, intent.getAction());
        String name = "com.lorlefen.controller/" + CoreAccessibilityService.class.getName();
        assertEquals(name, intent.getStringExtra(":settings:fragment_args_key"));
        // The package/class name is passed both as a direct extra and inside the
        // show_fragment_args bundle under the same key.
        assertEquals(name, intent.getBundleExtra(":settings:show_fragment_args").getString(":settings:fragment_args_key"));
        // While the accessibility service is off, no service is started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void foregroundServiceShowsItsNotificationTheOverlayAndCountsSteps() throws Exception {
        ServiceController<CoreForegroundService> controller =
                Robolectric.buildService(CoreForegroundService.class).create().startCommand(0, 1);
        idle();
        CoreForegroundService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        // The service shows its foreground notification, titled Controller with a tap intent, and
        // also shows the overlay attached to a window.
        assertEquals("Controller", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.contentIntent);
        OverlayManager overlay = (OverlayManager) PanelHolder.current;
        assertTrue(overlay.isOpen());
        assertNotNull(overlay.window.getParent());

        String hour = TimeUtils.companion.currentHourKey();
        // The step count for the current hour is read first, so the check does not depend on
        // earlier counts.
        float before = DataRepository.instance.getStepByHour(hour).getStep();
        Sensor stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        // Each step-detector event adds one step, so two events add 2 to this hour.
        service.stepManager.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(stepDetector).setValues(new float[] {1f}).build());
        service.stepManager.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(stepDetector).setValues(new float[] {1f}).build());
        // Step writes are queued on the repository executor. Waiting on an empty task submitted
        // after them makes the read see both steps.
        DataRepository.executor.submit(() -> { }).get();
        assertEquals(before + 2f, DataRepository.instance.getStepByHour(hour).getStep(), 0.001f);

        // A second start keeps the open overlay.
        controller.startCommand(0, 2);
        // A second start command keeps the same overlay instance rather than showing another.
        assertTrue(PanelHolder.current == overlay);
        // Destroying the service hides the overlay and clears its window.
        controller.destroy();
        idle();
        assertFalse(overlay.isOpen());
        assertNull(overlay.window);
    }

    @Test
    public void accessibilityTypeRunningAsksTheServiceForItsOverlay() {
        SettingsStore.instance.setServiceType(3);
        setRunning(CoreAccessibilityService.class);
        ShowOverlayEventCounter subscriber = new ShowOverlayEventCounter();
        // The subscriber is registered only around the start call, so the count reflects that call
        // alone. finally unregisters it even when the start throws.
        EventBus.getDefault().register(subscriber);
        try {
            ServiceManager.INSTANCE.startCoreService(app);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(1, subscriber.count);
        // Because the service is already running, no settings screen is opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    public static final class ShowOverlayEventCounter {
        int count;

        @org.greenrobot.eventbus.Subscribe
        public void on(app.util.holder.ShowOverlayEvent event) {
            count++;
        }
    }
}
