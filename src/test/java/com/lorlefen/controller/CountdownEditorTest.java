/*
 * Tests drive the countdown editor sheet, both for new countdowns and for saved ones. open
 * launches CountdownOverlayActivity with an "id" extra (0 for a new countdown), idles the main
 * looper and keeps the fragment's root view in sheet for the other helpers. The duration picker is
 * a RecyclerView whose adapter exposes Item rows; type-2 rows are tickable boxes whose obj is the
 * label and obj2 the ticked flag, and tick taps them as a user would. Saved countdowns are read
 * back by status 0 and matched on their content, and their cron strings have seconds first and a
 * year field last.
 */
package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cron.picker.CronPicker;
import app.data.repo.DataRepository;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.LiteOrmFactory;
import com.lorlefen.controller.objs.Item;
import com.lorlefen.controller.widget.picker.NumberPicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The countdown editor (CountdownOverlayActivity with CountdownFragment), as the panel and the reminder open it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MApplication.class)
public class CountdownEditorTest {
    /**
     * Holds the view of the most recently opened editor, so tab, tick and ticked always act on
     * that one.
     */
    private View sheet;

    @Before
    public void setUp() {
        // The orm instance is static; dropping it gives each test a database tied to its own
        // application.
        LiteOrmFactory.orm = null;
        LiteOrmFactory.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    /** Opens the editor the way the panel and the reminder's notification do: an "id" extra. */
    private CountdownOverlayActivity open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountdownOverlayActivity.class).putExtra("id", id);
        CountdownOverlayActivity activity = Robolectric.buildActivity(CountdownOverlayActivity.class, intent).setup().get();
        idle();
        sheet = activity.countdownFragment.requireView();
        return activity;
    }

    private static void idle() {
        // idleFor runs everything posted to the main looper plus delayed tasks due within one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tab(int id) {
        sheet.findViewById(id).performClick();
        idle();
    }

    private List<Item> pickerItems() {
        RecyclerView picker = sheet.findViewById(R.id.duration_picker);
        return ((CronPicker.DurationAdapter) picker.getAdapter()).getItems();
    }

    /** Ticks the boxes with these labels, by tapping them. */
    private void tick(String... labels) {
        RecyclerView picker = sheet.findViewById(R.id.duration_picker);
        for (String label : labels) {
            boolean found = false;
            // The search stops at the first type-2 row whose label matches.
            for (int i = 0; i < pickerItems().size() && !found; i++) {
                if (pickerItems().get(i).getType() == 2 && label.equals(pickerItems().get(i).getObj().toString())) {
                    // Scrolling first lets findViewHolderForAdapterPosition return a bound holder,
                    // since it gives null for positions that are not laid out.
                    picker.scrollToPosition(i);
                    idle();
                    picker.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_content).performClick();
                    found = true;
                }
            }
            // The label is the failure message, so a missing box is named in the report.
            assertTrue(label, found);
        }
    }

    private List<String> ticked() {
        List<String> out = new ArrayList<>();
        for (Item item : pickerItems()) if (item.getType() == 2 && (Boolean) item.getObj2()) out.add(item.getObj().toString());
        return out;
    }

    private static List<CountdownObj> stored() {
        return DataRepository.instance.getCountdownsByStatus(0, false);
    }

    private static CountdownObj stored(String content) {
        for (CountdownObj c : stored()) if (content.equals(c.getContent())) return c;
        throw new AssertionError("not saved: " + content);
    }

    @Test
    public void newWeeklyCountdownWithAnEmojiIsSavedReopensAsSavedAndIsDeleted() {
        open(0L);
        // A new countdown shows the current year in the update-time text and hides the delete
        // button.
        assertTrue(((TextView) sheet.findViewById(R.id.tv_update_time)).getText().toString()
                .contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertEquals(View.GONE, sheet.findViewById(R.id.fl_delete).getVisibility());
        ((EditText) sheet.findViewById(R.id.et_content)).setText("Gym");
        sheet.findViewById(R.id.iv_emoji).performClick();
        idle();
        GridView grid = sheet.findViewById(R.id.Emoji_GridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        String emoji = ((TextView) sheet.findViewById(R.id.tv_emoji)).getText().toString();
        assertEquals("\uD83D\uDE00", emoji);
        tab(R.id.text_week);
        tick("Mon", "Fri");
        sheet.findViewById(R.id.fl_save).performClick();

        assertEquals(1, stored().size());
        CountdownObj saved = stored().get(0);
        assertEquals("Gym", saved.getContent());
        assertEquals(emoji, saved.getIcon());
        // Ticking Mon and Fri fills the day-of-week field with MON,FRI and puts ? in day-of-month;
        // seconds, minutes and hours are 0.
        assertEquals("0 0 0 ? * MON,FRI *", saved.getCron());

        open(saved.getId());
        assertEquals("Gym", ((EditText) sheet.findViewById(R.id.et_content)).getText().toString());
        assertEquals(emoji, ((TextView) sheet.findViewById(R.id.tv_emoji)).getText().toString());
        assertEquals(List.of("Mon", "Fri"), ticked());
        sheet.findViewById(R.id.fl_delete).performClick();
        // Delete marks the countdown with STATUS_DELETE, and the row can still be read by id.
        assertEquals(CountdownObj.STATUS_DELETE, DataRepository.getCountdownById(saved.getId()).getStatus());

        // The reminder's notification of a countdown removed since just closes the overlay.
        DataRepository.instance.deleteCountdown(DataRepository.getCountdownById(saved.getId()));
        Intent stale = new Intent(RuntimeEnvironment.getApplication(), CountdownOverlayActivity.class).putExtra("id", saved.getId());
        assertTrue(Robolectric.buildActivity(CountdownOverlayActivity.class, stale).setup().get().isFinishing());
    }

    @Test
    public void eachTabListsItsOwnChoicesAndOnlyAValidCronIsSaved() {
        open(0L);
        ((EditText) sheet.findViewById(R.id.et_content)).setText("Rent");
        ((TextView) sheet.findViewById(R.id.tv_emoji)).setText("\uD83C\uDFE0");
        tab(R.id.text_week);
        // The week list has one leading row and then seven days, so Sun is at index 1.
        assertEquals(8, pickerItems().size());
        assertEquals("Sun", pickerItems().get(1).getObj().toString());
        tab(R.id.text_month);
        // The month list has one leading row, then days 1 to 31, so "31" is at index 31.
        assertEquals(32, pickerItems().size());
        assertEquals("31", pickerItems().get(31).getObj().toString());
        // nothing ticked: no cron, nothing saved, the sheet stays
        sheet.findViewById(R.id.fl_save).performClick();
        // The toast's message is read from the last child of its view.
        android.view.ViewGroup toast = (android.view.ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_invalid_cron_min),
                ((TextView) toast.getChildAt(toast.getChildCount() - 1)).getText().toString());
        assertTrue(stored().isEmpty());
        tick("1", "15");
        sheet.findViewById(R.id.fl_save).performClick();
        // Ticking days 1 and 15 fills the day-of-month field with 1,15 and puts ? in day-of-week.
        assertEquals("0 0 0 1,15 * ? *", stored("Rent").getCron());

        open(0L);
        ((EditText) sheet.findViewById(R.id.et_content)).setText("Birthday");
        ((TextView) sheet.findViewById(R.id.tv_emoji)).setText("\uD83C\uDF82");
        tab(R.id.text_year);
        assertEquals(45, pickerItems().size());
        tick("Mar", "15");
        sheet.findViewById(R.id.fl_save).performClick();
        CountdownObj yearly = stored("Birthday");
        // Mar and 15 become day 15 of month 3; the year field stays *, so the countdown repeats
        // every year.
        assertEquals("0 0 0 15 3 ? *", yearly.getCron());
        open(yearly.getId());
        assertEquals(List.of("Mar", "15"), ticked());

        // once: the date on the wheels, read back onto them
        open(0L);
        ((EditText) sheet.findViewById(R.id.et_content)).setText("Exam");
        ((TextView) sheet.findViewById(R.id.tv_emoji)).setText("\uD83D\uDCDA");
        // A year ahead of the current one keeps the chosen date in the future.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((NumberPicker) sheet.findViewById(R.id.np_year)).setValue(year);
        ((NumberPicker) sheet.findViewById(R.id.np_month)).setValue(6);
        ((NumberPicker) sheet.findViewById(R.id.np_day)).setValue(20);
        sheet.findViewById(R.id.fl_save).performClick();
        CountdownObj once = stored("Exam");
        // A one-time countdown puts the wheels' year in the last field instead of *.
        assertEquals("0 0 0 20 6 ? " + year, once.getCron());
        open(once.getId());
        assertEquals(6, ((NumberPicker) sheet.findViewById(R.id.np_month)).getValue());
        assertEquals(20, ((NumberPicker) sheet.findViewById(R.id.np_day)).getValue());
        // Reopened in once mode, the editor sets the wheels from the cron and keeps the duration
        // picker hidden.
        assertFalse(sheet.findViewById(R.id.duration_picker).getVisibility() == View.VISIBLE);
    }
}
