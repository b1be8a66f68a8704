/*
 * Click handler for a day cell in the water calendar. It stores the tapped date as the activity's
 * selection, redraws the calendar, and shows that day's entries in the activity's list adapter.
 * The list shown is fixed when the listener is built, so each cell carries its own day's entries.
 */
package app.control;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.R;
import com.lorlefen.controller.WaterActivity;
import com.kizitonwose.calendarview.CalendarView;

import com.kizitonwose.calendarview.model.CalendarDay;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DayClickListener implements View.OnClickListener {
    public final WaterActivity.WaterDayBinder outer;
    public final CalendarDay day;
    public final List days;
    
    @Override
    public final void onClick(View v) {
        this.outer.activity.selectedDate = this.day.getDate();
        ((CalendarView)this.outer.activity._$_findCachedViewById(R.id.calendarView)).notifyDayChanged(this.day);
        CalendarView calendarView = (CalendarView)this.outer.activity._$_findCachedViewById(R.id.calendarView);
        Intrinsics.checkNotNullExpressionValue(calendarView, "calendarView");
        RecyclerView.Adapter calendarAdapter = calendarView.getAdapter();
        // Refreshes every calendar cell as well as the tapped one; this step is skipped when the
        // calendar has no adapter.
        if(calendarAdapter != null) {
            calendarAdapter.notifyDataSetChanged();
        }
        
        this.outer.activity.adapter.setItems(this.days);
        this.outer.activity.adapter.notifyDataSetChanged();
    }
    
    public DayClickListener(WaterActivity.WaterDayBinder outer, CalendarDay day, List days) {
        this.outer = outer;
        this.day = day;
        this.days = days;
    }
}
