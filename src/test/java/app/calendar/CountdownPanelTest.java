/*
 * Robolectric tests of the countdown panel that PanelFactory builds for type 11, each on a freshly
 * initialised LiteOrm database. A test stores countdowns through save, then opens the panel with
 * open, which lays it out once settle's condition holds. It finds rows by their content text and
 * checks their rendering, the editor intents from the add button and the card, and long-press
 * delete through a stub PanelController. tearDown unregisters the panel from EventBus and clears
 * PanelHolder.current, so no listener or controller carries into the next test.
 */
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cron.picker.CronPicker;
import app.data.repo.DataRepository;
import app.overlay.PanelController;
import app.overlay.PanelHolder;
import app.overlay.ripple.ParticleOverlay;
import app.panel.factory.PanelFactory;
import app.util.holder.SourceHolder;
import com.lorlefen.controller.CountdownOverlayActivity;
import com.lorlefen.controller.MApplication;
import com.lorlefen.controller.R;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.LiteOrmFactory;

import java.time.Duration;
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

/** The countdown panel (type 11): rows, the add button, the card, long-press delete and reloads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the burst draws on one static Canvas, which outlives a test only in native graphics
@Config(application = MApplication.class)
public class CountdownPanelTest {
    /**
     * Wrapped in the app theme so the inflated layouts resolve their theme attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private CountdownPanel panel;

    @Before
    public void setUp() {
        // The static handle is reset before init, so each test starts from its own init call.
        LiteOrmFactory.orm = null;
        LiteOrmFactory.INSTANCE.init(context);
    }

    @After
    public void tearDown() {
        // Guarded because a test can fail before open has created or registered the panel.
        if (panel != null && EventBus.getDefault().isRegistered(panel)) EventBus.getDefault().unregister(panel);
        PanelHolder.current = null;
    }

    /** A one-time countdown on the day daysAhead from today. */
    static CountdownObj save(String content, String icon, int daysAhead) {
        // Builds a one-time cron at 00:00:00 on that day. The fields are seconds, minutes and
        // hours 0, then day of month, month, ? for day of week, and year, so it fires once.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        // Calendar.MONTH counts from 0, hence + 1 to match cron's months 1 to 12.
        String cron = CronPicker.HELPER.buildCron("0", "0", "0", String.valueOf(day.get(Calendar.DAY_OF_MONTH)),
                String.valueOf(day.get(Calendar.MONTH) + 1), "?", String.valueOf(day.get(Calendar.YEAR)));
        long now = System.currentTimeMillis();
        CountdownObj countdown = new CountdownObj(-1L, icon, "", content, cron, 0, now, now);
        DataRepository.instance.saveCountdown(countdown);
        return countdown;
    }

    @Test
    public void rowsShowTodayDaysLeftOrThePastDateAndOpenTheEditor() {
        // Three countdowns, for today, ten days ahead and about 400 days back, cover the today,
        // days-left and past row styles.
        save("Party", "\uD83C\uDF89", 0);
        CountdownObj trip = save("Trip", "\u2708", 10);
        save("Exam", "\uD83D\uDCDA", -400);
        open(() -> panel.getAdapter().getItemCount() == 3);
        assertEquals("Today", rowText(row("Party"), R.id.tv_time));
        assertEquals("\u2708", rowText(row("Trip"), R.id.tv_emoji));
        // The target is midnight of its day. From any time today, fewer than ten full days remain,
        // so the text starts with 9.
        assertTrue(rowText(row("Trip"), R.id.tv_time).startsWith("9 "));
        // A past countdown is struck through by v_delete_line and dimmed to alpha 0.6.
        assertEquals(View.VISIBLE, row("Exam").findViewById(R.id.v_delete_line).getVisibility());
        assertEquals(0.6f, row("Exam").getAlpha(), 0.01f);

        panel.findCachedView(R.id.fl_add).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CountdownOverlayActivity.class.getName(), add.getComponent().getClassName());
        // The add button passes id 0, not any stored countdown's id.
        assertEquals(0L, add.getLongExtra("id", -1));

        // a row slides up its card; the card opens the editor on that countdown
        row("Trip").performClick();
        // A second of main-looper time runs the slide-up to its end before the card is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View card = panel.findViewById(R.id.cl_content);
        assertEquals("Trip", ((TextView) card.findViewById(R.id.tv_content)).getText().toString());
        card.performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CountdownOverlayActivity.class.getName(), edit.getComponent().getClassName());
        // The card's intent carries the id of the countdown shown in it.
        assertEquals(trip.getId(), edit.getLongExtra("id", -1));
    }

    @Test
    public void longPressDeleteBurstsAndSavesAndAChangeElsewhereReloads() {
        // Three days ahead keeps it a future row.
        CountdownObj party = save("Party", "\uD83C\uDF89", 3);
        open(() -> panel.getAdapter().getItemCount() == 1);
        // This stub answers the long-press menu at once: it checks that the first option is Delete
        // and picks it, so no real popup is needed.
        PanelHolder.current = new PanelController() {
            @Override public void hide() { }
            @Override public void show() { }
            @Override public void setup(View v, List<String> items, Function1<? super Integer, Unit> listener) {
                assertEquals("Delete", items.get(0));
                listener.invoke(0);
            }
        };
        row("Party").performLongClick();
        // Three seconds of looper time let the burst run and the delete be saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Deleting changes the status: the stored row is still found by id, now with
        // STATUS_DELETE.
        assertEquals(CountdownObj.STATUS_DELETE, DataRepository.getCountdownById(party.getId()).getStatus());
        // 300 ms later the panels hear of the change; the reload leaves the list empty
        settle(() -> panel.findCachedView(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, panel.getAdapter().getItemCount());
        // Once the burst is over, no ParticleOverlay may remain among the panel's children.
        for (int i = 0; i < panel.getChildCount(); i++) assertFalse(panel.getChildAt(i) instanceof ParticleOverlay);

        save("Trip", "\u2708", 5);
        // A change announced from another source must make the panel reload and pick up the newly
        // saved countdown.
        EventBus.getDefault().post(new SourceHolder("elsewhere"));
        settle(() -> panel.getAdapter().getItemCount() == 1);
    }

    private void open(BooleanSupplier loaded) {
        // Type 11 yields the countdown panel, so the cast holds.
        panel = (CountdownPanel) PanelFactory.createPanelView(context, 11);
        panel.onStart();
        panel.markInit();
        settle(loaded);
    }

    private void settle(BooleanSupplier done) {
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about 3 s of real time,
        // so background loads can post back.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails the test if the condition never held.
        assertTrue("the panel did not load", done.getAsBoolean());
        // Measuring and laying out at 720 by 1280 px makes the RecyclerView attach row views,
        // which row() looks up.
        panel.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 720, 1280);
    }

    private View row(String content) {
        RecyclerView recycler = (RecyclerView) panel.findCachedView(R.id.recycler);
        // Only attached children are searched, so the wanted row must be laid out on screen.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (content.equals(rowText(recycler.getChildAt(i), R.id.tv_content))) return recycler.getChildAt(i);
        }
        throw new AssertionError("no row " + content);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
