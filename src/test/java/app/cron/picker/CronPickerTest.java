/*
 * Drives the repeat picker popup end to end through Robolectric. open builds a CronPicker on a
 * plain activity's content view, records what its callback reports into picked, and returns the
 * popup's content view. tapCells lays out the cron grid and clicks cells by adapter position, and
 * confirm sets the time, presses the positive button and checks the reported flag. The tests check
 * the cron text a weekly or yearly pick produces, and that reopening a saved cron and confirming
 * it unchanged gives back the same text.
 */
package app.cron.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.R;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The repeat picker: the tabs and grid cells picked become a cron, and a saved cron opens as it was picked. */
@RunWith(RobolectricTestRunner.class)
public class CronPickerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds the last callback result as text: index 0 is the ok flag and index 1 the cron. Each
     * confirm overwrites both before reading them.
     */
    private final String[] picked = new String[2];

    private View open(String cron) {
        new CronPicker(activity.findViewById(android.R.id.content), cron).show((ok, text) -> {
            picked[0] = String.valueOf(ok);
            picked[1] = text;
            return Unit.INSTANCE;
        });
        // Running the main looper lets the popup actually show before getLatestPopupWindow is
        // asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void tapCells(View popup, int... positions) {
        RecyclerView grid = popup.findViewById(R.id.rv_cron);
        // Until the RecyclerView is measured and laid out it binds no rows, so
        // findViewHolderForAdapterPosition below would return null. The 700 px width is enough
        // room for the cells to be bound.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 700, grid.getMeasuredHeight());
        for (int position : positions) {
            // Positions count the header rows as well. In the week grid, 0 is the header, 1 is
            // SUN, 2 is MON and 6 is FRI, so tapping 2 and 6 yields MON,FRI.
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_content).performClick();
        }
    }

    private String confirm(View popup, int hour, int minute) {
        popup.findViewById(R.id.text_pick_time).performClick();
        TimePicker time = popup.findViewById(R.id.time_picker);
        // A negative hour leaves the time the picker loaded. The reopen check relies on this to
        // show that the saved 8:30 survives.
        if (hour >= 0) {
            time.setHour(hour);
            time.setMinute(minute);
        }
        popup.findViewById(R.id.button_positive).performClick();
        // The cron text is the assertion message, so a failed pick shows what was produced.
        assertEquals(picked[1], "true", picked[0]);
        return picked[1];
    }

    @Test
    public void weeklyPickMakesDayOfWeekCronThatReopensAsPicked() {
        View popup = open(null);
        popup.findViewById(R.id.tab_week).performClick();
        tapCells(popup, 2, 6); // header, SUN, MON ... FRI
        String cron = confirm(popup, 8, 30);
        assertEquals("0 30 8 ? * MON,FRI *", cron);

        // The saved cron is fed back in. An enabled time button shows that a selection was
        // restored, and confirming without changes must reproduce the identical string.
        View again = open(cron);
        assertTrue(again.findViewById(R.id.text_pick_time).isEnabled());
        assertEquals(cron, confirm(again, -1, 0));
    }

    @Test
    public void yearlyPickTakesMonthsAndDaysFromTheirSections() {
        View popup = open(null);
        popup.findViewById(R.id.tab_year).performClick();
        // header, 12 months, header, 31 days: March is 3, the 15th is 14 + 14
        tapCells(popup, 3, 28);
        // Quartz fields run seconds, minutes, hours, day of month, month, day of week and year.
        // March 15 at 9:00 therefore puts 15 and 3 in the date fields and ? for the day of week.
        assertEquals("0 0 9 15 3 ? *", confirm(popup, 9, 0));
    }
}
