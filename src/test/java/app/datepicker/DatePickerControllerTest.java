package app.datepicker;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.picker.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor's date wheels: the wheel rules and the day range that follows month and year. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerControllerTest {

    private static void layout(NumberPicker picker) {
        picker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, picker.getMeasuredWidth(), picker.getMeasuredHeight());
    }

    /** A tap on the lower row turns the wheel one step on (and on the upper row one step back). */
    private static void tap(NumberPicker picker, boolean lower) {
        layout(picker);
        float y = lower ? picker.getHeight() - 2 : 2;
        long t = SystemClock.uptimeMillis();
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
    }

    @Test
    public void dayRangeFollowsMonthAndYear() {
        View sheet = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fragment_countdown, null);
        NumberPicker year = sheet.findViewById(R.id.np_year);
        NumberPicker month = sheet.findViewById(R.id.np_month);
        NumberPicker day = sheet.findViewById(R.id.np_day);
        DatePickerController controller = new DatePickerController(year, month, day);
        List<String> reported = new ArrayList<>();
        controller.onChange = date -> { reported.add(date); return kotlin.Unit.INSTANCE; };

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(thisYear, year.getMinValue());
        assertEquals(thisYear + 100, year.getMaxValue());
        assertEquals(1, month.getMinValue());
        assertEquals(12, month.getMaxValue());

        int leap = thisYear + (4 - thisYear % 4) % 4;   // within the next four years; no century in range
        controller.setDate(leap + "-1-31");
        tap(month, true);                               // January -> February of a leap year
        assertEquals(29, day.getMaxValue());
        assertEquals(29, day.getValue());
        tap(year, true);                                // the year after has a 28-day February
        assertEquals(28, day.getMaxValue());
        assertEquals(28, day.getValue());
        assertEquals((leap + 1) + "-02-28", reported.get(reported.size() - 1));

        controller.setDate(leap + "-03-31");            // a set date takes its own month's range
        assertEquals(31, day.getMaxValue());
        assertEquals(leap + "-03-31", controller.getDate());
    }

    @Test
    public void wheelWrapsOnlyWhenTheRangeExceedsItsRows() {
        NumberPicker picker = new NumberPicker(RuntimeEnvironment.getApplication());
        List<Integer> heard = new ArrayList<>();
        picker.setOnValueChangedListener((p, oldVal, newVal) -> heard.add(newVal));

        picker.setMinValue(1);
        picker.setMaxValue(12);
        picker.setValue(12);
        tap(picker, true);
        assertEquals(1, picker.getValue());             // December -> January
        tap(picker, false);
        assertEquals(12, picker.getValue());

        picker.setMaxValue(3);                          // three values fill the three rows: no wrap
        assertEquals(3, picker.getValue());             // clamped, not reported
        tap(picker, true);
        assertEquals(3, picker.getValue());
        assertEquals(2, heard.size());

        picker.setValue(40);                            // out of range: clamped
        assertEquals(3, picker.getValue());
    }
}
