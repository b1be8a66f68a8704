/*
 * Robolectric tests of three data panels on a 360 by 640 dp xhdpi screen, each on a freshly
 * initialised LiteOrm database: the calendar, the step panel and the screen-usage panel. Each test
 * seeds data through DataRepository, or through shadows of the usage-stats service, package
 * manager, permissions and app-ops. It builds the panel, calls markInit, then polls with waitFor
 * because the panels load on background threads and post back. The assertions cover shown text,
 * chart data, day popups, the intents that clicks start, and the prompts shown when access is
 * withheld.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.DataRepository;

import com.lorlefen.controller.CountdownOverlayActivity;
import com.lorlefen.controller.PermissionActivity;
import com.lorlefen.controller.R;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.LiteOrmFactory;
import com.lorlefen.controller.db.StepObj;
import com.lorlefen.controller.db.TodoObj;
import com.lorlefen.controller.db.WaterObj;
import com.lorlefen.controller.widget.CalendarTextView;
import com.lorlefen.controller.widget.SmoothLineChart;
import com.lorlefen.controller.widget.StepView;
import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.DateTimeFormatter;

/** The panels that show stored or system data: calendar, steps and screen usage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DataPanelsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() {
        // The static handle is reset before init, so each test starts from its own init call.
        LiteOrmFactory.orm = null;
        LiteOrmFactory.INSTANCE.init(app);
    }

    /** The panels load on background threads and post back to the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of a 50 ms sleep followed by 400 ms of looper time, about 20 s of real
        // time. This lets background work finish and delayed main-thread callbacks run, and the
        // final assert fails the test if done never holds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void layout(View panel) {
        // An exact 720 by 720 px square, so the lists attach their child views.
        int size = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        panel.measure(size, size);
        panel.layout(0, 0, 720, 720);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void days(View view, List<CalendarTextView> out) {
        // Collects cells depth-first, taking only those at full alpha, so dimmed cells are left
        // out.
        if (view instanceof CalendarTextView && view.getAlpha() == 1f) out.add((CalendarTextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) days(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void calendarMarksDaysAndOpensTheDayDetail() throws Exception {
        LocalDate today = LocalDate.now();
        long now = System.currentTimeMillis();
        long todo = DataRepository.instance.saveTodo(new TodoObj(0, "", "call mum", 0, null, 0, now, now));
        // A one-time cron at 23:59:00 today, so the countdown belongs to today's cell.
        String cron = "0 59 23 " + today.getDayOfMonth() + " " + today.getMonthValue() + " ? " + today.getYear();
        long countdown = DataRepository.saveCountdown(new CountdownObj(0, "", "trip", "", cron, 0, now, now));
        DataRepository.instance.saveWater(new WaterObj(0, WaterObj.TYPE_300, 300, now, today.toString()));
        // The step key is today's ISO date with hour 08 appended.
        DataRepository.instance.saveStep(new StepObj(0, today + "-08", 1200f, 0, 0));
        CalendarPanel panel = new CalendarPanel(app);
        // Setting the panel as an activity's content attaches it to a window.
        Robolectric.setupActivity(android.app.Activity.class).setContentView(panel);
        panel.markInit();
        layout(panel);
        String month = DateTimeFormatter.ofPattern("MMM yyyy").format(YearMonth.now());
        assertEquals(month, text(panel, R.id.tv_year_month));
        List<CalendarTextView> cells = new ArrayList<>();
        days(panel, cells);
        CalendarTextView todayCell = null;
        for (CalendarTextView cell : cells) {
            if (cell.getText().toString().equals(String.valueOf(today.getDayOfMonth()))) todayCell = cell;
        }
        // A cell that is never today's: the first one, or the second when today is the 1st.
        CalendarTextView other = cells.get(today.getDayOfMonth() == 1 ? 1 : 0);
        // Marks appear only after the background query posts back.
        waitFor(() -> cellsMarked(cells));
        assertTrue(todayCell.haveEvent);
        assertTrue(!other.haveEvent);

        // Moving forward one month must change the title; tapping the title then returns it to the
        // current month.
        panel.findViewById(R.id.iv_month_right).performClick();
        waitFor(() -> !month.equals(text(panel, R.id.tv_year_month)));
        assertEquals(DateTimeFormatter.ofPattern("MMM yyyy").format(YearMonth.now().plusMonths(1)), text(panel, R.id.tv_year_month));
        panel.findViewById(R.id.tv_year_month).performClick();
        waitFor(() -> month.equals(text(panel, R.id.tv_year_month)));

        todayCell.performClick();
        waitFor(() -> panel.findViewById(R.id.recycler) != null
                && ((RecyclerView) panel.findViewById(R.id.recycler)).getAdapter() != null);
        layout(panel);
        RecyclerView detail = panel.findViewById(R.id.recycler);
        assertEquals(7, detail.getAdapter().getItemCount());
        assertEquals("This day you have 1 todo, Drink 300 ml water and walked 1200 steps",
                text(detail.getChildAt(0), R.id.tv_summary));
        assertEquals("call mum", text(detail.getChildAt(2), R.id.tv_content));
        detail.getChildAt(2).performClick();
        assertEquals(todo, shadowOf(app).getNextStartedActivity().getLongExtra("id", -1));
        detail.getChildAt(4).performClick();
        android.content.Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CountdownOverlayActivity.class.getName(), open.getComponent().getClassName());
        // The countdown row opens CountdownOverlayActivity with the saved countdown's id.
        assertEquals(countdown, open.getLongExtra("id", -1));

        // Shown again after a scroll, the calendar is back on this month with its header.
        panel.findViewById(R.id.iv_month_right).performClick();
        waitFor(() -> !month.equals(text(panel, R.id.tv_year_month)));
        panel.onShow();
        CalendarView calendar = panel.findViewById(R.id.calendarView);
        waitFor(() -> ((LinearLayoutManager) calendar.getLayoutManager()).findFirstVisibleItemPosition() == 1200);
        assertEquals(month, text(panel, R.id.tv_year_month));

        // A cell rebound to another day while its first day's query runs keeps the other day's mark.
        LocalDate later = today.plusYears(1);
        // A countdown a year ahead gives a marked day far from today's month, which the probe
        // waits on.
        DataRepository.saveCountdown(new CountdownObj(0, "", "party", "", "0 59 23 " + later.getDayOfMonth() + " " + later.getMonthValue() + " ? " + later.getYear(), 0, now, now));
        DayBinder<ViewContainer> binder = (DayBinder<ViewContainer>) calendar.getDayBinder();
        // Two holders from the panel's own binder: cell is rebound mid-query, and probe detects
        // when the later day's result has arrived.
        CalendarPanel.DayViewHolder cell = (CalendarPanel.DayViewHolder) binder.create(LayoutInflater.from(app).inflate(R.layout.calendar_day, null));
        CalendarPanel.DayViewHolder probe = (CalendarPanel.DayViewHolder) binder.create(LayoutInflater.from(app).inflate(R.layout.calendar_day, null));
        binder.bind(cell, new CalendarDay(later));
        // Rebinds cell at once to an unmarked day of this month that is not today: the 2nd when
        // today is the 1st, otherwise the 1st.
        binder.bind(cell, new CalendarDay(today.getDayOfMonth() == 1 ? today.plusDays(1) : today.withDayOfMonth(1)));
        // Binding probe again and again to the later day until it shows the mark means that day's
        // query result has come back. By then, the first query started for cell has had time to
        // finish as well.
        waitFor(() -> {
            binder.bind(probe, new CalendarDay(later));
            return probe.dayText.haveEvent;
        });
        // The stale result for the later day must not mark cell, which now shows a day with no
        // events.
        assertTrue(!cell.dayText.haveEvent);
    }

    private static boolean cellsMarked(List<CalendarTextView> cells) {
        for (CalendarTextView cell : cells) if (cell.haveEvent) return true;
        return false;
    }

    @Test
    public void stepsShowTheDayTotalAndHourlyBarsOrThePrompt() throws Exception {
        String today = LocalDate.now().toString();
        // Today has 300 steps at hour 07 and 600 at hour 09, for a total of 900; yesterday has 50
        // at hour 09.
        DataRepository.instance.saveStep(new StepObj(0, today + "-07", 300f, 0, 0));
        DataRepository.instance.saveStep(new StepObj(0, today + "-09", 600f, 0, 0));
        DataRepository.instance.saveStep(new StepObj(0, LocalDate.now().minusDays(1) + "-09", 50f, 0, 0));
        // Granted so the panel reads steps instead of showing its permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        DateStepView panel = new DateStepView(app);
        panel.markInit();
        layout(panel);
        waitFor(() -> "900".equals(text(panel, R.id.tv_value)));
        assertEquals("Today", text(panel, R.id.tv_value_date));
        StepView bars = panel.findViewById(R.id.step_view);
        // One bar for each hour of the day.
        assertEquals(24, bars.ratios.size());
        // Bars scale to the day's busiest hour: 300/600 = 0.5 at 7, 600/600 = 1 at 9, and 0 for
        // the empty hour 8.
        assertEquals(0.5f, bars.ratios.get(7), 0.001f);
        assertEquals(1f, bars.ratios.get(9), 0.001f);
        assertEquals(0f, bars.ratios.get(8), 0.001f);

        panel.findViewById(R.id.iv_date_prev).performClick();
        Thread.sleep(500); // the day's query ends, but the bars change only on the main thread
        // Checked before the looper is idled, so today's 0.5 must still stand.
        assertEquals(0.5f, bars.ratios.get(7), 0.001f);
        waitFor(() -> "50".equals(text(panel, R.id.tv_value)));
        assertEquals(LocalDate.now().minusDays(1).toString(), text(panel, R.id.tv_value_date));
        // No steps were seeded a year back, so the total should read 0 and the date that day.
        panel.selectedDay = LocalDate.now().minusYears(1);
        panel.refreshSteps();
        waitFor(() -> "0".equals(text(panel, R.id.tv_value)));
        assertEquals(LocalDate.now().minusYears(1).toString(), text(panel, R.id.tv_value_date));

        panel.findViewById(R.id.tv_value_date).performClick();
        waitFor(() -> panel.findViewById(R.id.id_popup) != null);
        RecyclerView days = panel.findViewById(R.id.id_popup).findViewById(R.id.recycler);
        // The day popup offers 30 days.
        assertEquals(30, days.getAdapter().getItemCount());
        // While the popup is open the panel does not intercept touches; it does again once a day
        // has been picked.
        assertTrue(!panel.shouldIntercept());
        layout(panel);
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking position 0 brings back today's 900.
        waitFor(() -> "900".equals(text(panel, R.id.tv_value)) && panel.shouldIntercept());

        shadowOf(app).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        panel.refreshSteps();
        // With the permission denied, refreshSteps shows the prompt straight away, without a wait.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.l_activity_permission).getVisibility());
        panel.findViewById(R.id.btn_ok).performClick();
        // The prompt's button opens PermissionActivity.
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static long at(int hour) {
        // Today at the given hour exactly, in local time.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void use(ShadowUsageStatsManager usage, String pkg, long from, long to) {
        // One foreground span per call, from from to to.
        usage.addEvent(pkg, from, UsageEvents.Event.MOVE_TO_FOREGROUND);
        usage.addEvent(pkg, to, UsageEvents.Event.MOVE_TO_BACKGROUND);
    }

    @Test
    public void screenUsageListsTheAppsOfTheDayOrAsksForAccess() throws Exception {
        // Only this package is installed with a label, so its row reads Maps, and the one other
        // row shown reads unknown.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        maps.applicationInfo.nonLocalizedLabel = "Maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // Mail in the foreground for 30 minutes, maps for an hour and clock for 30 seconds.
        use(usage, "com.example.mail", at(9), at(9) + 30 * 60000);
        use(usage, "com.example.maps", at(10), at(11));
        use(usage, "com.example.clock", at(12), at(12) + 30000);
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The allowed usage-stats app op lets the panel query. Setting it to MODE_IGNORED later
        // brings up the prompt instead.
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        ScreenUsagePanel panel = new ScreenUsagePanel(app);
        panel.markInit();
        RecyclerView list = panel.findViewById(R.id.recycler);
        // Three items: a header at position 0, then two app rows, with Maps first.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(panel);
        View header = list.getChildAt(0);
        assertEquals("Today", text(header, R.id.tv_value_date));
        assertEquals("Maps", text(list.getChildAt(1), R.id.tv_app_name));
        assertEquals("unknown", text(list.getChildAt(2), R.id.tv_app_name));
        SmoothLineChart chart = header.findViewById(R.id.screen_view);
        assertEquals(2, chart.data.size());
        // the curve's ends bend toward their own neighbours, so it stays inside the chart
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF bounds = new RectF();
        chart.path.computeBounds(bounds, true);
        assertTrue(bounds.toString(), bounds.left >= 0 && bounds.right <= chart.getWidth());
        // Tapping the maps row selects that package both in the chart and in the list.
        list.getChildAt(1).performClick();
        layout(panel);
        assertEquals("com.example.maps", chart.selectedPkg);
        assertTrue(list.getChildAt(1).isSelected());

        header.findViewById(R.id.tv_value_date).performClick();
        waitFor(() -> panel.findViewById(R.id.id_popup) != null);
        RecyclerView days = panel.findViewById(R.id.id_popup).findViewById(R.id.recycler);
        // The usage popup offers 7 days.
        assertEquals(7, days.getAdapter().getItemCount());

        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        panel.refreshUsageStats();
        View prompt = panel.findViewById(R.id.l_app_usage_permission);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.performClick();
        // The prompt opens the system usage-access settings screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
