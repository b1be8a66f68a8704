package app.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import app.cron.picker.CronPicker;
import app.data.repo.DataRepository;
import app.data.repo.SettingsStore;

import com.lorlefen.controller.MainActivity;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.StepObj;
import com.lorlefen.controller.db.TodoObj;
import com.lorlefen.controller.db.WaterObj;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.threeten.bp.LocalDate;

/**
 * Pictures of the panels (no test; run with -Dtest=PanelPictures
 * -Dsurefire.failIfNoSpecifiedTests=false): each type in turn as the settings home's current
 * panel, over data made for it, saved as target/start/panel-TYPE.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PanelPictures {

    @Test
    public void pictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String today = LocalDate.now().toString();
        long now = System.currentTimeMillis();
        DataRepository.instance.saveTodo(new TodoObj(0, "", "call mum", 0, null, 0, now, now));
        DataRepository.instance.saveWater(new WaterObj(0, WaterObj.TYPE_300, 300, now, today));
        DataRepository.instance.saveWater(new WaterObj(0, WaterObj.TYPE_500, 500, now + 1, today));
        LocalDate trip = LocalDate.now().plusDays(12);
        DataRepository.saveCountdown(new CountdownObj(0, "", "", "Trip", CronPicker.HELPER.buildCron("0", "0", "0",
                String.valueOf(trip.getDayOfMonth()), String.valueOf(trip.getMonthValue()), "?", String.valueOf(trip.getYear())), 0, now, now));
        for (int hour = 6; hour < 20; hour += 2) {
            DataRepository.instance.saveStep(new StepObj(0, String.format("%s-%02d", today, hour), 200f + 90 * hour, 0, 0));
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long day = LocalDate.now().toEpochDay() * 86400000L - java.util.TimeZone.getDefault().getOffset(now);
        String[] apps = {app.getPackageName(), "com.example.mail", "com.example.maps"};
        for (int i = 0; i < apps.length; i++) {
            long from = day + (8 + 3 * i) * 3600000L;
            shadowOf(usage).addEvent(apps[i], from, UsageEvents.Event.MOVE_TO_FOREGROUND);
            shadowOf(usage).addEvent(apps[i], from + (i + 1) * 1500000L, UsageEvents.Event.MOVE_TO_BACKGROUND);
        }
        for (int type : new int[] {5, 6, 7, 8, 9, 10, 11, 12, 13}) {
            SettingsStore.instance.setPanelType(0, 0, type);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            idle();
            Thread.sleep(1500);
            idle();
            View root = activity.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            File out = new File(System.getProperty("basedir", "."), "target/start/panel-" + type + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("picture: " + out);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }
}
