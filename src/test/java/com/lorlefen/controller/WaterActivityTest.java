/*
 * Tests the water history screen with Robolectric against the app's LiteOrm database, which setUp
 * rebinds to this test's application. Entries are stored through DataRepository under a day key;
 * the activity is then built and the main looper drained so that the calendar and the list load.
 * dayCell and texts measure and lay out views by hand at 720 by 1280 pixels so that the calendar
 * and the list create their child views, and collect then gathers views by id. The add test opens
 * the sheet, taps an amount and checks the stored entry, the closed sheet and the refreshed list.
 */
package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.DataRepository;
import app.dialog.RingProgressDrawable;
import app.util.AppUtils;
import com.kizitonwose.calendarview.CalendarView;
import com.lorlefen.controller.db.LiteOrmFactory;
import com.lorlefen.controller.db.WaterObj;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/** The water history screen: the month with a ring per day, a tapped day's entries, the add sheet. */
@RunWith(RobolectricTestRunner.class)
public class WaterActivityTest {

    @Before
    public void setUp() {
        LiteOrmFactory.orm = null;
        LiteOrmFactory.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheMonthAndATappedDayListsItsEntries() {
        // The other day is the 1st of this month, or the 2nd when today is the 1st, so it differs
        // from today yet stays in the shown month: on the 15th it is the 1st.
        LocalDate other = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1);
        save(300, WaterObj.TYPE_300, LocalDate.now());
        save(500, WaterObj.TYPE_500, other);
        save(1000, WaterObj.TYPE_1000, other);
        ActivityController<WaterActivity> controller = Robolectric.buildActivity(WaterActivity.class).setup();
        WaterActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // The title is today's month formatted as MMM yyyy in the default locale.
        assertEquals(DateTimeFormatter.ofPattern("MMM yyyy").format(AppUtils.toYearMonth(LocalDate.now())),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView entries = activity.findViewById(R.id.recycler);
        // One row before any tap shows that the list starts on today's single 300 ml entry.
        assertEquals(1, entries.getAdapter().getItemCount());

        View cell = dayCell(activity, other);
        assertNotNull(cell);
        // The other day holds 500 + 1000 = 1500 ml, and its ring must show 0.75.
        assertEquals(0.75f, ((RingProgressDrawable) cell.getBackground()).progress, 0.001f);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap sets selectedDate and reloads the list with that day's two entries.
        assertEquals(other, activity.selectedDate);
        assertEquals(2, entries.getAdapter().getItemCount());
        List<String> amounts = texts(entries, R.id.tv_quantity);
        assertTrue(amounts.contains("500 ml"));
        assertTrue(amounts.contains("1000 ml"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theAddSheetSavesTheAmountForTodayAndRefreshesTheList() {
        ActivityController<WaterActivity> controller = Robolectric.buildActivity(WaterActivity.class).setup();
        WaterActivity activity = controller.get();
        activity.findViewById(R.id.fl_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Choosing 200 ml must store one entry for today with quantity 200 and TYPE_200, close the
        // sheet and add its row to the list.
        sheet.findViewById(R.id.tv_left_200).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<WaterObj> today = DataRepository.instance.getWaterForDay(WaterObj.Companion.getDayKey(LocalDate.now()));
        assertEquals(1, today.size());
        assertEquals(200, today.get(0).getQuantity());
        assertEquals(WaterObj.TYPE_200, today.get(0).getType());
        assertTrue(!sheet.isShowing());
        RecyclerView entries = activity.findViewById(R.id.recycler);
        assertEquals(1, entries.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    /**
     * The timestamp is always now while the day key comes from the given day, so an entry can be
     * filed under another day.
     */
    private static void save(int quantity, int type, LocalDate day) {
        DataRepository.instance.saveWater(new WaterObj(-1L, type, quantity, System.currentTimeMillis(), WaterObj.Companion.getDayKey(day)));
    }

    /** The day cell of the current month's page that shows the day's number. */
    private static View dayCell(WaterActivity activity, LocalDate day) {
        // Measured exactly 720 pixels wide and at most 1280 tall, then laid out at the measured
        // height, so the month page creates its day cells.
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        calendar.layout(0, 0, 720, calendar.getMeasuredHeight());
        List<View> cells = new ArrayList<>();
        // Cells of the neighbouring months can show the same number as this month's 1st or 2nd,
        // hence the alpha check below.
        collect(calendar, R.id.calendarDayText, cells);
        for (View cell : cells) {
            // days of the neighbouring months are drawn at 0.4
            if (cell.getAlpha() == 1f && String.valueOf(day.getDayOfMonth()).contentEquals(((TextView) cell).getText())) return cell;
        }
        // null means that no cell of this month showed the number; the caller asserts against it.
        return null;
    }

    /**
     * Lays the root out at 720 by 1280 so the list binds its visible rows, then reads the text of
     * each view with the id, each of which must be a TextView.
     */
    private static List<String> texts(ViewGroup root, int id) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, 1280);
        List<View> views = new ArrayList<>();
        collect(root, id, views);
        List<String> out = new ArrayList<>();
        for (View v : views) out.add(((TextView) v).getText().toString());
        return out;
    }

    /**
     * Adds every view with the id in depth-first pre-order, the root included.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }
}
