/*
 * Drives the water panel against a freshly initialised database. open builds the panel, registers
 * it on the default EventBus, marks it initialised and lays it out at 720×1280. Each test then
 * clicks its views and polls with settle until the texts show what DataRepository holds for a day
 * key. The checks read the total in tv_value and the day label in tv_value_date. tearDown
 * unregisters the panel and clears PanelHolder.current, because both are static and would
 * otherwise reach the next test.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.DataRepository;
import app.data.repo.SettingsStore;
import app.overlay.PanelController;
import app.overlay.PanelHolder;
import app.config.WaterBgColorHandler;
import app.config.WaterFgColorHandler;
import com.lorlefen.controller.R;
import com.lorlefen.controller.db.LiteOrmFactory;
import com.lorlefen.controller.db.WaterObj;
import com.lorlefen.controller.widget.WaveView;

import java.time.Duration;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.threeten.bp.LocalDate;

/** The water panel (type 7): adding, the day's entries, the day picker and arrows, colours, show / stop. */
// native graphics: the burst's shared static Canvas, made by an earlier test in a legacy-graphics
// sandbox, no longer exists there for a later test
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WaterLayoutTest {
    /**
     * The AppTheme wrapper lets the inflated panel resolve the app theme's attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    /**
     * Last panel built by open; the helpers search it and tearDown unregisters it.
     */
    private WaterLayout panel;

    @Before
    public void setUp() {
        // The static orm is cleared before init, so init does not keep the instance made in an
        // earlier test.
        LiteOrmFactory.orm = null;
        LiteOrmFactory.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (panel != null && EventBus.getDefault().isRegistered(panel)) EventBus.getDefault().unregister(panel);
        PanelHolder.current = null;
    }

    @Test
    public void anAmountPickSavesForTodayShowsTheTotalAndRaisesTheWave() {
        WaterLayout view = open();
        // Waits for the first load, which shows an empty day as "0 ml" and labels it "Today".
        settle(() -> "0 ml".equals(text(R.id.tv_value)));
        assertEquals("Today", text(R.id.tv_value_date));
        view.findViewById(R.id.fab_add).performClick();
        // The amount options are inflated after the add click, so the test waits until the 300
        // option exists.
        settle(() -> view.findViewById(R.id.tv_left_300) != null);
        view.findViewById(R.id.tv_left_300).performClick();

        // Reading back by today's day key must give exactly one row, with quantity 300 and the 300
        // type.
        List<WaterObj> today = DataRepository.instance.getWaterForDay(WaterObj.Companion.getDayKey(LocalDate.now()));
        assertEquals(1, today.size());
        assertEquals(300, today.get(0).getQuantity());
        assertEquals(WaterObj.TYPE_300, today.get(0).getType());
        settle(() -> "300 ml".equals(text(R.id.tv_value)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds of animation, a 300 ml total puts the wave at a level ratio of 0.15.
        assertEquals(0.15f, wave().getWaterLevelRatio(), 0.001f);
        // the amount overlay is gone after the pick
        assertTrue(view.findViewById(R.id.tv_left_300) == null);

        // opened again while it shows, the new one still closes on a pick
        view.findViewById(R.id.fab_add).performClick();
        // A second click opens another overlay over the first, and the pick below must still leave
        // none showing.
        view.findViewById(R.id.fab_add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.findViewById(R.id.tv_left_300).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(view.findViewById(R.id.tv_left_300) == null);
    }

    @Test
    public void theTotalListsTheDayAndAnEntryIsDeletedAfterTheBurst() {
        // One 500 ml entry is saved before the panel opens, so the first load already shows it.
        save(500, WaterObj.TYPE_500, LocalDate.now());
        WaterLayout view = open();
        settle(() -> "500 ml".equals(text(R.id.tv_value)));
        // Clicking the total lists the day's entries in the recycler, one row per entry.
        view.findViewById(R.id.tv_value).performClick();
        settle(() -> list() != null && list().getChildCount() == 1);
        // Laid out again so the bound row has bounds and its children can be found.
        layout(view);
        View row = list().getChildAt(0);
        assertEquals("500 ml", ((TextView) row.findViewById(R.id.tv_quantity)).getText().toString());

        // Stands in for the popup menu: setup checks that the first item is "Delete" and invokes
        // the listener with index 0 at once, as if it were chosen. hide and show do nothing.
        PanelHolder.current = new PanelController() {
            @Override public void hide() { }
            @Override public void show() { }
            @Override public void setup(View v, List<String> items, Function1<? super Integer, Unit> listener) {
                assertEquals("Delete", items.get(0));
                listener.invoke(0);
            }
        };
        row.performLongClick();
        // Three seconds pass so the burst can finish before the deletion is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle(() -> DataRepository.instance.getWaterForDay(WaterObj.Companion.getDayKey(LocalDate.now())).isEmpty());
        settle(() -> "0 ml".equals(text(R.id.tv_value)));
    }

    @Test
    public void previousAndNextDayAndTheDayPickerMoveTheDay() {
        // Two earlier days with different amounts, and nothing today, so each move shows a
        // distinct total.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        LocalDate twoDaysAgo = LocalDate.now().minusDays(2);
        save(200, WaterObj.TYPE_200, yesterday);
        save(1000, WaterObj.TYPE_1000, twoDaysAgo);
        WaterLayout view = open();
        settle(() -> "0 ml".equals(text(R.id.tv_value)));

        view.findViewById(R.id.iv_date_prev).performClick();
        settle(() -> "200 ml".equals(text(R.id.tv_value)));
        // Away from today, the label is LocalDate.toString, the ISO form of the date.
        assertEquals(yesterday.toString(), text(R.id.tv_value_date));
        view.findViewById(R.id.iv_date_next).performClick();
        settle(() -> "Today".equals(text(R.id.tv_value_date)));

        // The date opens the 30-day strip (today first); while it is open the panel lets touches through.
        view.findViewById(R.id.tv_value_date).performClick();
        // While the day strip is open, the panel does not intercept touches.
        assertFalse(view.shouldIntercept());
        settle(() -> strip() != null && strip().getAdapter() != null && strip().getAdapter().getItemCount() == 30);
        layout(view);
        RecyclerView strip = strip();
        // Today is position 0, so position 2 is two days ago and should show its 1000 ml.
        View pick = strip.findViewHolderForAdapterPosition(2).itemView;
        pick.performClick();
        settle(() -> "1000 ml".equals(text(R.id.tv_value)));
        assertEquals(twoDaysAgo.toString(), text(R.id.tv_value_date));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second after the pick, interception is back on.
        assertTrue(view.shouldIntercept());
    }

    @Test
    public void theWaveTakesTheColoursFromTheSettingsWhenTheyChange() {
        open();
        settle(() -> "0 ml".equals(text(R.id.tv_value)));
        // what the back and front colour rows of the panel settings hand their picks to
        WaterBgColorHandler.INSTANCE.invoke(0xFF112233);
        WaterFgColorHandler.INSTANCE.invoke(0xFF445566);
        assertEquals(0xFF112233, wave().behindWaveColor);
        assertEquals(0xFF445566, wave().frontWaveColor);
    }

    @Test
    public void showingReturnsToTodayAndStartsTheWaveAndStoppingStopsIt() {
        // checked before the looper idles: Robolectric plays "infinite" animators once, to their end
        WaterLayout view = open();
        assertTrue(view.waveHelper.animatorSet.isRunning());
        // onStop must stop the wave's animator set.
        view.onStop();
        assertFalse(view.waveHelper.animatorSet.isRunning());
        settle(() -> "0 ml".equals(text(R.id.tv_value)));
        // Moves off today first, so the later check proves that onShow resets the day.
        view.findViewById(R.id.iv_date_prev).performClick();
        settle(() -> !"Today".equals(text(R.id.tv_value_date)));
        view.onShow();
        assertTrue(view.waveHelper.animatorSet.isRunning());
        assertTrue(wave().showWave);
        settle(() -> "Today".equals(text(R.id.tv_value_date)));
    }

    /**
     * Registration is guarded because EventBus rejects a second registration of the same
     * subscriber, in case the panel registers itself.
     */
    private WaterLayout open() {
        panel = new WaterLayout(context);
        if (!EventBus.getDefault().isRegistered(panel)) EventBus.getDefault().register(panel);
        panel.markInit();
        layout(panel);
        return panel;
    }

    /**
     * The id is -1 and the timestamp is now even for past days; only the day key places the entry
     * on a day.
     */
    private static void save(int quantity, int type, LocalDate day) {
        DataRepository.instance.saveWater(new WaterObj(-1L, type, quantity, System.currentTimeMillis(), WaterObj.Companion.getDayKey(day)));
    }

    private WaveView wave() {
        return panel.findViewById(R.id.wave_view);
    }

    private String text(int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    /**
     * list and strip read the same recycler id; the name only marks which content the caller
     * expects.
     */
    private RecyclerView list() {
        return panel.findViewById(R.id.recycler);
    }

    private RecyclerView strip() {
        return panel.findViewById(R.id.recycler);
    }

    /**
     * Up to 300 rounds of idling the looper, laying out again and testing the condition. The 10 ms
     * sleep lets work on other threads, such as database reads, finish between rounds. That caps
     * the wait at roughly three seconds of real time plus the idling. If the condition still
     * fails, the test fails with "the panel did not settle".
     */
    private void settle(BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            layout(panel);
            if (done.getAsBoolean()) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("the panel did not settle", done.getAsBoolean());
    }

    /**
     * Fixed 720×1280 exact bounds, so rows and children get sizes without a window.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}
