/*
 * Exercises the DataRepository singleton against a freshly started app store. setUp resets the
 * store through AppStartTest.freshStart and computes today and tomorrow as yyyy-MM-dd keys, which
 * the per-day queries take. tomorrowAt10 gives items a one-shot reminder that lands them on
 * tomorrow. Step writes are queued on DataRepository.executor, so drain waits behind them before
 * anything is read. The icon and key-value tests write the store out with AppStartTest.book, clear
 * PaperStore.books to force a reload, and check what survived.
 */
package app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lorlefen.controller.AppStartTest;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.StepObj;
import com.lorlefen.controller.db.TodoObj;
import com.lorlefen.controller.db.WaterObj;
import com.lorlefen.controller.objs.IconDbObj;
import com.lorlefen.controller.objs.IconUiObj;

import app.cron.picker.PaperStore;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {
    /**
     * One shared instance serves all tests, so state between tests is reset only by freshStart in
     * setUp.
     */
    private final DataRepository repo = DataRepository.instance;
    private String today;
    private String tomorrow;

    @Before
    public void setUp() {
        AppStartTest.freshStart();
        // Locale.US keeps the date keys in ASCII digits whatever the default locale is.
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        today = ymd.format(c.getTime());
        // Adding through Calendar rolls the month and year, so the last day of a year gives the
        // first of January of the next.
        c.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow = ymd.format(c.getTime());
    }

    /** A Quartz cron firing once at 10:00 on the day after today. */
    private static String tomorrowAt10() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months are zero-based, hence the + 1. Day of week is ? because day of month is
        // given, and the year field limits the cron to one firing. A tomorrow of the 5th of March
        // gives "0 0 10 5 3 ? " followed by the year.
        return "0 0 10 " + c.get(Calendar.DAY_OF_MONTH) + " " + (c.get(Calendar.MONTH) + 1) + " ? " + c.get(Calendar.YEAR);
    }

    private static void drain() throws Exception {
        // get() blocks until this empty task has run, so the reads that follow come after the step
        // writes queued before it.
        DataRepository.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    @Test
    public void todosAreSavedReadAndListedOnTheirDay() {
        long now = System.currentTimeMillis();
        TodoObj plain = new TodoObj(0, "plain", "no reminder", 0, null, 0, now, now);
        long id = repo.saveTodo(plain);
        assertTrue(id > 0);
        // saveTodo writes the new id back onto the object, which lets the same object be passed to
        // deleteTodo later.
        assertEquals(id, plain.getId());
        assertEquals("no reminder", repo.getTodoById(id).getContent());
        repo.saveTodo(new TodoObj(0, "timed", "", 0, tomorrowAt10(), 0, now, now + 1));
        repo.saveTodo(new TodoObj(0, "deleted", "", 0, null, 1, now, now + 2));

        // A todo without a reminder shows on today only; one with a cron on the day it fires.
        assertEquals("plain", repo.getTodosForDay(today).get(0).getTitle());
        assertEquals(1, repo.getTodosForDay(today).size());
        assertEquals("timed", repo.getTodosForDay(tomorrow).get(0).getTitle());
        assertEquals(1, repo.getTodosForDay(tomorrow).size());

        Map<Integer, List<TodoObj>> groups = repo.groupTodosByStatus(0, true);
        assertEquals("plain", groups.get(0).get(0).getTitle());
        assertEquals("timed", groups.get(1).get(0).getTitle());

        repo.deleteTodo(plain);
        assertNull(repo.getTodoById(id));
    }

    @Test
    public void countdownsAndTheCalendarOverviewOfADay() {
        long now = System.currentTimeMillis();
        CountdownObj cd = new CountdownObj(0, "", "trip", "", tomorrowAt10(), 0, now, now);
        long id = DataRepository.saveCountdown(cd);
        assertEquals("trip", DataRepository.getCountdownById(id).getTitle());
        assertEquals(1, repo.getCountdownsForDay(tomorrow).size());
        assertTrue(repo.getCountdownsForDay(today).isEmpty());
        assertEquals(1, repo.getCountdownsByStatus(0, false).size());

        assertTrue(repo.getCalendarOverview(tomorrow).hasContent());
        assertFalse(repo.getCalendarOverview(today).hasContent());
        repo.saveTodo(new TodoObj(0, "plain", "", 0, null, 0, now, now));
        assertTrue(repo.getCalendarOverview(today).hasContent());

        repo.deleteCountdown(cd);
        assertNull(DataRepository.getCountdownById(id));
        // Once the countdown is deleted, tomorrow's overview is empty again, so the overview
        // reflects deletions.
        assertFalse(repo.getCalendarOverview(tomorrow).hasContent());
    }

    @Test
    public void waterIsKeptPerDayOldestFirst() {
        // Entries are saved out of time order (2000, then 1000). The 200 ml entry coming first
        // shows the list is ordered by that time field, and tomorrow's entry stays out of today's
        // count.
        repo.saveWater(new WaterObj(0, WaterObj.TYPE_300, 300, 2000L, today));
        repo.saveWater(new WaterObj(0, WaterObj.TYPE_200, 200, 1000L, today));
        repo.saveWater(new WaterObj(0, WaterObj.TYPE_500, 500, 1500L, tomorrow));
        List<WaterObj> water = repo.getWaterForDay(today);
        assertEquals(2, water.size());
        assertEquals(200, water.get(0).getQuantity());
        assertEquals(300, water.get(1).getQuantity());
        repo.deleteWater(water.get(0));
        assertEquals(1, repo.getWaterForDay(today).size());
    }

    @Test
    public void stepsAddUpPerHourAndADayHoldsItsHours() throws Exception {
        // Hour keys are the day plus "-HH". Two adds to the 09 hour sum to 12, and an hour never
        // written reads as a zero step count.
        repo.addStep(5, today + "-09");
        repo.addStep(7, today + "-09");
        repo.addStep(3, today + "-23");
        // The next day's 00 hour stays out of today's list, which holds only the two hours
        // written, earliest first.
        repo.addStep(4, tomorrow + "-00");
        drain();
        assertEquals(12f, repo.getStepByHour(today + "-09").getStep(), 0f);
        assertEquals(0f, repo.getStepByHour(today + "-10").getStep(), 0f);
        List<StepObj> day = repo.getStepsForDay(today);
        assertEquals(2, day.size());
        assertEquals(today + "-09", day.get(0).getYmdh());
        assertEquals(today + "-23", day.get(1).getYmdh());
    }

    @Test
    public void iconSlotsAndPanelTypesSurviveARestart() throws Exception {
        IconUiObj app = new IconUiObj(-1, "Maps", "maps", "package://com.maps", "icon", "launch_app", "com.maps", true, 1.0f, 0, 0);
        // The three ints address a slot. The app icon goes to slot (4, 0, 0), and (0, 1, 0) is
        // emptied below.
        repo.saveIconUi(app, 4, 0, 0);
        DataRepository.setPanelType(1, 1, 8);
        // The removal bypasses the book's writer, so the seeded slot is written out first.
        AppStartTest.book();
        // The second book call writes out the state after the removal.
        repo.clearIconSlot(0, 1, 0);
        AppStartTest.book();
        // Clearing the in-memory books makes the reads below load from what was written, as a
        // restart would.
        PaperStore.books.clear();

        IconDbObj slot = repo.getIconDb(4, 0, 0);
        assertEquals("Maps", slot.getName());
        assertEquals("com.maps", slot.getAddition());
        assertEquals(8, DataRepository.getPanelType(1, 1));
        assertNull(repo.getIconDb(0, 1, 0));
        // A stored default icon follows the current default entry.
        assertEquals("Recent", repo.getIconDb(8, 1, 0).getName());
    }

    @Test
    public void aStoredNullDropsTheKeyAcrossARestart() throws Exception {
        PaperStore.Book book = AppStartTest.book();
        book.put("key_note", "kept");
        // Storing null after a value should drop the key, so after the reload get falls back to
        // "none".
        book.put("key_note", null);
        AppStartTest.book();
        PaperStore.books.clear();
        assertEquals("none", AppStartTest.book().get("key_note", "none"));
    }

    private static void install(String packageName) {
        // Registers a bare package with the shadow package manager, so lookups by package name
        // find it installed.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
    }

    private List<String> defaultNames() {
        // Clearing the cache makes defaultIconList build its list from the packages installed at
        // the time of this call.
        DataRepository.iconCache = null;
        List<String> names = new ArrayList<>();
        for (IconUiObj icon : repo.defaultIconList()) {
            names.add(icon.getName());
        }
        return names;
    }

    @Test
    public void scanIconsAreOfferedOnlyWithTheAppTheyOpen() {
        install("com.tencent.mobileqq");
        // With only the QQ package installed no WeChat entry appears; each scan icon needs its own
        // app installed.
        assertFalse(defaultNames().contains("WeChat Scan"));
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        List<String> names = defaultNames();
        assertTrue(names.contains("WeChat Scan"));
        assertTrue(names.contains("Alipay Scan"));
    }
}
