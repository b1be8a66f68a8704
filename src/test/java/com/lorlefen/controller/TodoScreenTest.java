package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cron.picker.CronPicker;
import app.data.repo.DataRepository;
import com.lorlefen.controller.db.LiteOrmFactory;
import com.lorlefen.controller.db.TodoObj;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** The todo screen: the add card, one todo by id, the recently deleted list, repeats (reminders: ReminderTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MApplication.class)
public class TodoScreenTest {
    /**
     * The application context builds the database and aims each intent at its activity class.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled only by start and emptied by nothing; tearDown walks it once.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // orm is static, so it is cleared before init runs with this test's application context.
        LiteOrmFactory.orm = null;
        LiteOrmFactory.INSTANCE.init(context);
    }

    @After
    public void tearDown() {
        // Takes every started activity down through pause, stop and destroy so none outlives the
        // test.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    @Test
    public void addCardStoresTheTypedTodoWithTheTomorrowReminder() {
        TodoActivity a = start(TodoActivity.class, new Intent().putExtra("id", 0L));
        assertEquals(View.GONE, a.findViewById(R.id.recycler).getVisibility());
        ((EditText) a.findViewById(R.id.et_todo)).setText("Buy milk");
        a.findViewById(R.id.ll_remind_tomorrow).performClick();
        assertTrue(a.findViewById(R.id.ll_remind_tomorrow).isSelected());
        a.findViewById(R.id.iv_send).performClick();

        List<TodoObj> todos = all();
        assertEquals(1, todos.size());
        assertEquals("Buy milk", todos.get(0).getContent());
        // The expected reminder is tomorrow at 09:00:00 by the test's own clock, passed through
        // the same cronFromMillis, so the check does not depend on the cron format.
        Calendar tomorrowNine = Calendar.getInstance();
        tomorrowNine.add(Calendar.DATE, 1);
        tomorrowNine.set(Calendar.HOUR_OF_DAY, 9);
        tomorrowNine.set(Calendar.MINUTE, 0);
        tomorrowNine.set(Calendar.SECOND, 0);
        assertEquals(CronPicker.HELPER.cronFromMillis(tomorrowNine.getTimeInMillis()), todos.get(0).getCron());
        // Sending closes the card by finishing the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCustomTimeThatIsNotLaterThanNowIsRefused() {
        TodoActivity a = start(TodoActivity.class, new Intent().putExtra("id", 0L));
        ((EditText) a.findViewById(R.id.et_todo)).setText("Late");
        a.findViewById(R.id.ll_remind_custom).performClick();
        View picker = popup();
        // The picker starts on today at the current minute, which is already past.
        picker.findViewById(R.id.text_pick_time).performClick();
        picker.findViewById(R.id.button_positive).performClick();
        assertFalse(a.findViewById(R.id.ll_remind_custom).isSelected());
        a.findViewById(R.id.iv_send).performClick();
        assertNull(all().get(0).getCron());
    }

    @Test
    public void addCardClosesOnATouchOutsideTheCard() {
        TodoActivity a = start(TodoActivity.class, new Intent().putExtra("id", 0L));
        View root = a.findViewById(R.id.root);
        long t = SystemClock.uptimeMillis();
        // A press at (5, 5) on the root, near its top-left corner, counts as outside the card; the
        // screen closes and nothing is stored.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(a.isFinishing());
        assertTrue(all().isEmpty());
    }

    @Test
    public void anIdOpensThatTodoWhoseEditsAreSaved() {
        // saveTodo is relied on to give the object its id, which the intent then carries.
        TodoObj todo = save("Call mum", null, 0);
        TodoActivity a = start(TodoActivity.class, new Intent().putExtra("id", todo.getId()));
        View detail = detail(a);
        EditText text = detail.findViewById(R.id.et_todo);
        assertEquals("Call mum", text.getText().toString());
        text.setText("Call dad");
        detail.findViewById(R.id.tv_save).performClick();
        // Idling lets the save and the fragment's removal run; an empty fragment list shows that
        // the detail view has closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Call dad", DataRepository.instance.getTodoById(todo.getId()).getContent());
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void theMenuOpensRecentlyDeletedWhichListsOnlyDeletedTodos() {
        save("Still to do", null, 0);
        TodoObj gone = save("Thrown away", null, 0);
        gone.setStatus(TodoObj.STATUS_DELETE);
        DataRepository.instance.saveTodo(gone);

        TodoActivity a = start(TodoActivity.class, new Intent());
        a.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The overflow menu is the newest popup window, and its first ListView holds the entries.
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        // performItemClick needs a row view, so one is made by the adapter for position 0.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TodoDeletedActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is started as it is, so any extras the menu added reach the deleted
        // screen.
        TodoDeletedActivity deleted = start(TodoDeletedActivity.class, next);
        RecyclerView list = deleted.findViewById(R.id.recycler);
        // Loading can finish after the first frames, so this waits until the adapter reports two
        // items before reading the row texts.
        settle(() -> list.getAdapter().getItemCount() == 2);
        List<String> texts = texts(list);
        assertTrue(texts.contains("Thrown away"));
        assertFalse(texts.contains("Still to do"));
        assertEquals("Recently deleted", ((TextView) deleted.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aDoneTodosDeleteTappedTwiceMovesItToRecentlyDeletedOnce() {
        TodoObj todo = save("Finished", null, 1);
        TodoActivity a = start(TodoActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recycler);
        settle(() -> list.getChildCount() == 2);
        View delete = list.getChildAt(1).findViewById(R.id.iv_delete);
        delete.performClick();
        delete.performClick();
        assertEquals(TodoObj.STATUS_DELETE, DataRepository.instance.getTodoById(todo.getId()).getStatus());
    }

    @Test
    public void theRepeatPickedIsStoredAndReadBackWhenReopened() {
        TodoObj todo = save("Water plants", null, 0);
        TodoActivity a = start(TodoActivity.class, new Intent().putExtra("id", todo.getId()));
        View detail = detail(a);
        detail.findViewById(R.id.fl_repeat).performClick();
        View picker = popup();
        picker.findViewById(R.id.tab_week).performClick();
        // The week tab fills the day list later, so this waits for more than one row.
        settle(() -> ((RecyclerView) picker.findViewById(R.id.rv_cron)).getChildCount() > 1);
        RecyclerView days = picker.findViewById(R.id.rv_cron);
        // The third row is the day tapped; the stored cron's sixth space-separated field must then
        // read MON.
        days.getChildAt(2).findViewById(R.id.text_content).performClick();
        picker.findViewById(R.id.text_pick_time).performClick();
        picker.findViewById(R.id.button_positive).performClick();
        assertEquals("Weekly", ((TextView) detail.findViewById(R.id.tv_repeat)).getText().toString());
        detail.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String cron = DataRepository.instance.getTodoById(todo.getId()).getCron();
        assertEquals(CronPicker.TYPE_DAY, CronPicker.HELPER.getTypeFromCron(cron));
        assertEquals("MON", cron.split(" ")[5]);

        // Reopened, the todo shows the stored repeat again.
        TodoActivity again = start(TodoActivity.class, new Intent().putExtra("id", todo.getId()));
        assertEquals("Weekly", ((TextView) detail(again).findViewById(R.id.tv_repeat)).getText().toString());
    }

    /**
     * setClass points the passed intent at the activity class, changing that intent in place;
     * setup moves the activity through create, start and resume until it is visible, and the idle
     * drains the work it posted.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(context, type)).setup();
        started.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * Idling first lets pending fragment transactions commit; the first fragment must be the
     * detail fragment.
     */
    private static View detail(TodoActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(f instanceof TodoDetailFragment);
        return f.requireView();
    }

    /**
     * Returns the content of the newest popup window after checking that it is showing.
     */
    private static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /**
     * Gives up after 300 rounds, so at most about 3 seconds each of fake and real time; the real
     * sleep lets work off the main thread move on. The final assert fails the test if the
     * condition still does not hold.
     */
    static void settle(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first view of the type in depth-first pre-order, the root included, or null if
     * there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView under the view, EditText and Button included because
     * they extend TextView.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static List<TodoObj> all() {
        return LiteOrmFactory.INSTANCE.getInstance().query(new QueryBuilder<>(TodoObj.class));
    }

    private static TodoObj save(String content, String cron, int done) {
        long now = System.currentTimeMillis();
        TodoObj todo = new TodoObj(-1L, "", content, done, cron, 0, now, now);
        DataRepository.instance.saveTodo(todo);
        return todo;
    }
}
