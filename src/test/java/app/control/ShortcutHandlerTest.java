/*
 * Calls ShortcutHandler.Companion.handleClick with the application, an inflated icon cell, a group
 * and a key. Each test then checks the effect: the next intent the shadow application recorded, a
 * toast, the interruption filter, the icon's colour, or events on the default EventBus. The test
 * registers itself as a subscriber in setUp and unregisters in tearDown. Its two on methods append
 * IntHolder values as "int:" strings and FlagHolder events as they are, in arrival order, to
 * posted. started pops one intent per call, so each click is checked right after it, and null
 * means nothing was started.
 */
package app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import app.data.repo.SettingsStore;
import app.util.holder.FlagHolder;
import app.util.holder.IntHolder;

import com.lorlefen.controller.MagnifierActivity;
import com.lorlefen.controller.PermissionActivity;
import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.IconImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shortcut actions behind the icons (ShortcutHandler.handleClick / updateIconState). */
@RunWith(RobolectricTestRunner.class)
public class ShortcutHandlerTest {
    private Application app;
    private View cell;
    private final List<Object> posted = new ArrayList<>();

    /**
     * Storing ints as "int:" strings lets mixed events be compared in order within one list.
     */
    @Subscribe
    public void on(IntHolder e) {
        posted.add("int:" + e.value);
    }

    @Subscribe
    public void on(FlagHolder e) {
        posted.add(e);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The inflated icon cell is passed to every click; the do-not-disturb test tints its
        // icon_iv.
        cell = LayoutInflater.from(app).inflate(R.layout.activity_icon, null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void click(String group, String key) {
        ShortcutHandler.Companion.handleClick(app, cell, group, key);
    }

    /**
     * getNextStartedActivity removes what it returns, so each call sees only later starts.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchesAnAppOrOneOfItsActivities() {
        ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
        // Registers an activity with a MAIN/LAUNCHER filter so the package manager can resolve a
        // launch intent for the package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        click("launch_app", "com.example.notes");
        Intent intent = started();
        assertEquals(main, intent.getComponent());
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A "package/class" key names the activity directly.
        click("launch_system_app", "com.example.notes/com.example.notes.Edit");
        assertEquals("com.example.notes.Edit", started().getComponent().getClassName());

        // An unknown package or an unknown class starts nothing.
        click("launch_app", "com.example.absent");
        assertNull(started());

        click("launch_activity", MagnifierActivity.class.getName());
        assertEquals(MagnifierActivity.class.getName(), started().getComponent().getClassName());

        click("launch_activity", "com.example.notes.Renamed");
        assertNull(started());
    }

    @Test
    public void urlShortcutOpensTheUrl() {
        click("launch_url", "https://example.com/page");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/page"), intent.getData());
    }

    @Test
    public void callGoesThroughPermissionActivityWithoutCallPhone() {
        // Without CALL_PHONE, the call goes through PermissionActivity with the permission name
        // and open_after set to true.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        click("contact", "5551234");
        Intent ask = started();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(Manifest.permission.CALL_PHONE, ask.getStringExtra("permission"));
        assertTrue(ask.getBooleanExtra("open_after", false));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click("contact", "5551234");
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5551234"), call.getData());
    }

    @Test
    public void doNotDisturbTogglesAndTintsTheIcon() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Without policy access, the click opens the access settings instead of changing the
        // filter.
        click("do_not_disturb", "ACTION_DO_NOT_DISTURB");
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, started().getAction());

        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        IconImageView icon = cell.findViewById(R.id.icon_iv);
        // The icon starts at 0x44FFFFFF; turning the mode on must tint it with the accent colour,
        // and turning it off must restore this colour.
        icon.setIcon(1, "DND", -1, 0x44FFFFFF, 0.5f);

        click("do_not_disturb", "ACTION_DO_NOT_DISTURB");
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, nm.getCurrentInterruptionFilter());
        // 300 ms of idling lets a delayed icon update run before the colour is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(SettingsStore.INSTANCE.getAccentColor(app), icon.color);

        click("do_not_disturb", "ACTION_DO_NOT_DISTURB");
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, nm.getCurrentInterruptionFilter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0x44FFFFFF, icon.color);
    }

    @Test
    public void systemPanelsOpenTheirSettings() {
        String[][] panels = {
                {"system_panel_wifi", Settings.Panel.ACTION_WIFI},
                {"system_panel_connectivity", Settings.Panel.ACTION_INTERNET_CONNECTIVITY},
                {"system_panel_bluetooth", Settings.ACTION_BLUETOOTH_SETTINGS},
                {"system_panel_volume", Settings.Panel.ACTION_VOLUME}};
        for (String[] p : panels) {
            click("launch_system_panel", p[0]);
            assertEquals(p[1], started().getAction());
        }
        // An empty key opens nothing.
        click("launch_system_panel", "");
        assertNull(started());
    }

    @Test
    public void accessibilityActionsArePostedOnlyWithTheServiceOn() {
        // With the accessibility service not enabled, the click opens the accessibility settings
        // and posts no event.
        click("system_event", "home");
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started().getAction());
        assertTrue(posted.isEmpty());

        // Enabling the service through the secure settings makes home and lock post their global
        // action values, in click order.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.lorlefen.controller/com.lorlefen.controller.service.CoreAccessibilityService");
        click("system_event", "home");
        click("system_event", "lock_screen");
        assertEquals("int:" + AccessibilityService.GLOBAL_ACTION_HOME, posted.get(0));
        assertEquals("int:" + AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN, posted.get(1));

        posted.clear();
        // The screenshot posts a false flag at once, then, within 1300 ms, the value 9 and a true
        // flag, and starts no activity.
        click("system_event", "screen_shot");
        assertFalse(((FlagHolder) posted.get(0)).flag);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals("int:9", posted.get(1));
        assertTrue(((FlagHolder) posted.get(2)).flag);
        assertNull(started());
    }

    @Test
    public void scanShortcutsOpenTheirApps() {
        // The first scan shortcut starts an activity in a fixed package with a boolean extra; the
        // second starts a URI with its own scheme.
        click("wechat_scan", "ACTION_WECHAT_SCAN");
        Intent wechat = started();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertTrue(wechat.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false));

        click("alipay_scan", "ACTION_ALIPAY_SCAN");
        assertEquals("alipayqr", started().getData().getScheme());

        // With activity checking on, starting an intent that nothing resolves fails. The second
        // scan then shows "Open Failed", and the first starts nothing.
        shadowOf(app).checkActivities(true);
        click("alipay_scan", "ACTION_ALIPAY_SCAN");
        assertEquals("Open Failed", ShadowToast.getTextOfLatestToast());
        click("wechat_scan", "ACTION_WECHAT_SCAN");     // WeChat gone since the icon was placed
        assertNull(started());
    }

    @Test
    public void runsACommand() throws Exception {
        File done = new File(app.getCacheDir(), "cmd-ran");
        // The command creates a file in the cache directory. It is polled for up to 100 × 20 ms =
        // 2 s, because the command may finish after handleClick returns.
        click("process_cmd", "touch " + done.getAbsolutePath());
        for (int i = 0; i < 100 && !done.exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.exists());
    }
}
