package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cron.picker.CronPicker;
import app.data.repo.DataRepository;
import app.data.repo.SettingsStore;
import app.overlay.PanelController;
import app.overlay.PanelHolder;
import app.util.holder.TargetHolder;
import com.lorlefen.controller.MApplication;
import com.lorlefen.controller.R;
import com.lorlefen.controller.TodoActivity;
import com.lorlefen.controller.db.LiteOrmFactory;
import com.lorlefen.controller.db.TodoObj;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The todo panel (type 5): grouping, the done setting, toggle/delete, the add button and the card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the burst draws on one static Canvas, which outlives a test only in native graphics
@Config(application = MApplication.class)
public class TodoListViewTest {
    // Panels are built in a themed context: MainActivity's, or the overlay service's theme wrapper.
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private TodoListView panel;

    @Before
    public void setUp() {
        // Nulls the static ORM handle first, so init runs again with this test's context.
        LiteOrmFactory.orm = null;
        LiteOrmFactory.INSTANCE.init(context);
        SettingsStore.instance.setShowDoneTodo(true);
    }

    @After
    public void tearDown() {
        // onStart registered the panel on the event bus, so it must be unregistered to stop later
        // tests' posts from reaching it.
        if (panel != null) EventBus.getDefault().unregister(panel);
        PanelHolder.current = null;
    }

    @Test
    public void groupsTodayTomorrowUpcomingAndReloadsWhenATodoChanges() {
        // With nothing saved, a loaded panel shows its empty view; the condition also guards
        // against panel still being null.
        TodoListView view = open(() -> panel != null && panel.findCachedView(R.id.tv_empty).getVisibility() == View.VISIBLE);
        save("Water plants", null, 0);
        save("Dentist", CronPicker.HELPER.cronFromMillis(at(1, 10)), 0);
        save("Trip", CronPicker.HELPER.cronFromMillis(at(5, 10)), 0);
        EventBus.getDefault().post(new TargetHolder("elsewhere"));
        settle(() -> view.adapter.getItemCount() == 6);
        assertEquals(View.GONE, view.findCachedView(R.id.tv_empty).getVisibility());
        // texts walks the tree depth first, so list order follows row order.
        List<String> texts = texts(view.findCachedView(R.id.recycler));
        assertEquals("Today", texts.get(0));
        assertEquals("Water plants", texts.get(1));
        assertTrue(texts.indexOf("Tomorrow") < texts.indexOf("Dentist"));
        assertTrue(texts.indexOf("Dentist") < texts.indexOf("Upcoming"));
        assertTrue(texts.indexOf("Upcoming") < texts.indexOf("Trip"));
    }

    @Test
    public void doneTodosAreShownOnlyWhenThePanelSettingSaysSo() {
        save("Open", null, 0);
        save("Finished", null, 1);
        SettingsStore.instance.setShowDoneTodo(false);
        TodoListView hidden = open(() -> panel != null && panel.adapter.getItemCount() == 2);
        assertFalse(texts(hidden.findCachedView(R.id.recycler)).contains("Finished"));
        // open overwrites the panel field and tearDown unregisters only the last panel, so this
        // first one is unregistered here.
        EventBus.getDefault().unregister(hidden);
        SettingsStore.instance.setShowDoneTodo(true);
        // A second panel opened with the setting on has three rows, now including "Finished".
        TodoListView shown = open(() -> panel.adapter.getItemCount() == 3);
        assertTrue(texts(shown.findCachedView(R.id.recycler)).contains("Finished"));
    }

    @Test
    public void doneToggleAndDeleteWithTheBurstSaveAtOnce() {
        TodoObj todo = save("Call mum", null, 0);
        TodoListView view = open(() -> panel != null && panel.adapter.getItemCount() == 2);
        RecyclerView recycler = (RecyclerView) view.findCachedView(R.id.recycler);
        boolean[] reloaded = {false};
        // Records a full reload, so settle can wait for the refresh that the done toggle triggers.
        view.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { reloaded[0] = true; }
        });
        recycler.getChildAt(1).findViewById(R.id.iv_done).performClick();
        // The done flag is stored before any looper time passes.
        assertEquals(1, DataRepository.instance.getTodoById(todo.getId()).getDone());
        // The toggle tells the panels 300 ms later; the list reloads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle(() -> reloaded[0]);

        // In the floating panel the long press asks the panel's menu; "Delete" is item 0.
        PanelHolder.current = new PanelController() {
            @Override public void hide() { }
            @Override public void show() { }
            @Override public void setup(View v, List<String> items, Function1<? super Integer, Unit> listener) {
                // The fake checks that the first item is Delete and chooses it inside the long
                // press itself.
                assertEquals("Delete", items.get(0));
                listener.invoke(0);
            }
        };
        recycler.getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(TodoObj.STATUS_DELETE, DataRepository.instance.getTodoById(todo.getId()).getStatus());
    }

    @Test
    public void addButtonAndTheRowCardOpenTheTodoScreen() {
        // Seven-field cron expressions: 9:00 every day, and 9:00 on day 1 of each month. Their
        // next dates can fall in different groups, so the wait is for at least three rows, not an
        // exact count.
        TodoObj daily = save("Stretch", "0 0 9 * * ? *", 0);
        save("Pay rent", "0 0 9 1 * ? *", 0);
        TodoListView view = open(() -> panel != null && panel.adapter.getItemCount() >= 3);

        view.findCachedView(R.id.fl_add).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TodoActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(0L, add.getLongExtra("id", -1));

        assertEquals("Monthly", cardRepeatLabel(view, "Pay rent"));
        assertEquals("Daily", cardRepeatLabel(view, "Stretch"));
        view.findViewById(R.id.cl_content).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TodoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(daily.getId(), open.getLongExtra("id", -1));
    }

    @Test
    public void tickingKeepsARepeatingTodoOpenAndMovesItOn() {
        TodoObj daily = new TodoObj(-1L, "", "Stretch", 0, "0 0 9 * * ? *", 0, 0, 0);
        daily.handleDone();
        assertEquals(0, daily.getDone());
        assertTrue(daily.getLastCronTime() > 0);
        TodoObj oneDate = new TodoObj(-1L, "", "Dentist", 0, CronPicker.HELPER.cronFromMillis(at(1, 10)), 0, 0, 0);
        // A cron that fires once, tomorrow at 10:00, is marked done (1) instead.
        oneDate.handleDone();
        assertEquals(1, oneDate.getDone());
    }

    /** Taps the row showing content and returns the repeat label of the card it slides up. */
    private String cardRepeatLabel(TodoListView view, String content) {
        RecyclerView recycler = (RecyclerView) view.findCachedView(R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            TextView tv = row.findViewById(R.id.tv_content);
            // Taps every row whose content matches. Then one second of looper time lets the card
            // slide up, and a fresh layout gives it measured bounds.
            if (tv != null && content.contentEquals(tv.getText())) row.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(view);
        View card = view.findViewById(R.id.cl_content);
        assertEquals(content, ((TextView) card.findViewById(R.id.tv_content)).getText().toString());
        TextView repeat = card.findViewById(R.id.tv_repeat);
        // A hidden repeat label is returned as "".
        return repeat.getVisibility() == View.VISIBLE ? repeat.getText().toString() : "";
    }

    private TodoListView open(BooleanSupplier loaded) {
        panel = new TodoListView(context);
        panel.onStart();
        panel.markInit();
        settle(loaded);
        return panel;
    }

    private void settle(BooleanSupplier done) {
        // At most 300 tries with 10 ms sleeps, about three seconds of wall time plus idling.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails with a message if the condition never held, then lays out the panel field rather
        // than a view passed in.
        assertTrue("the panel did not load", done.getAsBoolean());
        layout(panel);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * at(1, 10) gives tomorrow at 10:00:00.000 local time; Calendar.add rolls over month and year
     * ends.
     */
    static long at(int daysAhead, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static TodoObj save(String content, String cron, int done) {
        long now = System.currentTimeMillis();
        TodoObj todo = new TodoObj(-1L, "", content, done, cron, 0, now, now);
        DataRepository.instance.saveTodo(todo);
        return todo;
    }
}
