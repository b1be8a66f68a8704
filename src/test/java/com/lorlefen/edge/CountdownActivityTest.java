/*
 * Robolectric test of the edge countdown screen, opened the way the app opens it. start records a
 * launch intent, which open takes from the shadow application to build the activity. pick taps a
 * schedule tab and clicks checkbox cells in the picker grid. ticked and saved read back the
 * adapter state and the stored cron. One test takes a single countdown through creation, weekly,
 * monthly, yearly and once schedules, and deletion, reopening the screen each time so it reloads
 * from the database.
 */
package com.lorlefen.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.DataRepository;
import com.lorlefen.controller.MApplication;
import com.lorlefen.controller.R;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.LiteOrmFactory;
import com.lorlefen.controller.objs.Item;
import com.lorlefen.controller.widget.picker.NumberPicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The edge countdown screen, started through start: one countdown, once or repeating, saved and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MApplication.class)
public class CountdownActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private CountdownActivity screen;

    /**
     * Advances the main looper by one second of fake time, so posted and delayed UI work runs
     * before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void open(long id) {
        CountdownActivity.start(app, id);
        // getNextStartedActivity returns the intent start just launched. Building the activity
        // from it gives the screen the same extras, including the id.
        screen = Robolectric.buildActivity(CountdownActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        idle();
    }

    /** Taps a tab, then ticks the boxes with these labels. */
    private void pick(int tab, String... labels) {
        screen.findViewById(tab).performClick();
        idle();
        RecyclerView grid = screen.findViewById(R.id.duration_picker);
        List<Item> items = screen.durationAdapter.getItems();
        for (String label : labels) {
            int i = 0;
            while (!(items.get(i).getType() == 2 && label.equals(items.get(i).getObj().toString()))) i++;
            // findViewHolderForAdapterPosition returns null for cells that are not laid out, so
            // the grid is scrolled and idled before the click.
            grid.scrollToPosition(i);
            idle();
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_content).performClick();
        }
    }

    private List<String> ticked() {
        List<String> out = new ArrayList<>();
        // For type-2 items, getObj2 holds the ticked flag as a Boolean.
        for (Item item : screen.durationAdapter.getItems()) if (item.getType() == 2 && (Boolean) item.getObj2()) out.add(item.getObj().toString());
        return out;
    }

    private String saved(long id) {
        return DataRepository.getCountdownById(id).getCron();
    }

    @Test
    public void createsAndEditsOneCountdownOnceWeeklyMonthlyYearlyAndDeletesIt() {
        // A new database means getCountdownsByStatus sees only this test's countdown, so get(0) is
        // the one just saved.
        LiteOrmFactory.orm = null;
        LiteOrmFactory.INSTANCE.init(app);
        open(0L);
        Calendar today = Calendar.getInstance();
        // The month picker starts at the current month; Calendar.MONTH counts from 0.
        assertEquals(today.get(Calendar.MONTH) + 1, ((NumberPicker) screen.findViewById(R.id.np_month)).getValue());
        ((EditText) screen.findViewById(R.id.et_content)).setText("Gym");
        pick(R.id.text_week);
        screen.findViewById(R.id.btn_save).performClick();
        assertFalse(screen.isFinishing());       // nothing ticked: no cron, nothing saved
        assertTrue(DataRepository.instance.getCountdownsByStatus(0, false).isEmpty());
        pick(R.id.text_week, "Mon", "Fri");
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(screen.isFinishing());
        long id = DataRepository.instance.getCountdownsByStatus(0, false).get(0).getId();
        // Seconds, minutes and hours are 0 (midnight), day-of-month is "?", and the ticked
        // weekdays go in the weekday field.
        assertEquals("0 0 0 ? * MON,FRI *", saved(id));

        open(id);
        assertEquals(List.of("Mon", "Fri"), ticked());
        // Ticks on the month tab replace the weekly schedule: the days go in the day-of-month
        // field and the weekday becomes "?".
        pick(R.id.text_month, "1", "15");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("0 0 0 1,15 * ? *", saved(id));

        open(id);
        // On the year tab, a month label and a day are ticked, giving month 3 and day 15.
        pick(R.id.text_year, "Mar", "15");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("0 0 0 15 3 ? *", saved(id));

        open(id);
        // The once tab keeps the 15 March picked before and adds a fixed year: next year's, so the
        // date lies ahead.
        screen.findViewById(R.id.text_once).performClick();
        int year = today.get(Calendar.YEAR) + 1;
        ((NumberPicker) screen.findViewById(R.id.np_year)).setValue(year);
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("0 0 0 15 3 ? " + year, saved(id));

        open(id);
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        // Deleting only changes the status; the row can still be fetched by id.
        assertEquals(CountdownObj.STATUS_DELETE, DataRepository.getCountdownById(id).getStatus());
        assertTrue(screen.isFinishing());
    }
}
