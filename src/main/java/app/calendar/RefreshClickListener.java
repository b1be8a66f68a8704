/*
 * Handles a tap on a calendar day cell: records the day as the panel's selected day, redraws every
 * cell through the calendar adapter and opens the day's detail view.
 */
package app.calendar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.R;
import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshClickListener implements android.view.View.OnClickListener {
    public final CalendarDay item;
    public final CalendarDayBinder owner;

    @Override
    public final void onClick(View view) {
        CalendarPanel calendarPanel = this.owner.panel;
        // The date is stored before the adapter is notified, so cells rebound by the refresh can
        // read the new selection.
        calendarPanel.selectedDay = item.getDate();
        CalendarView calendarView = (CalendarView) calendarPanel.findCachedView(R.id.calendarView);
        Intrinsics.checkNotNullExpressionValue(calendarView, "calendarView");
        RecyclerView.Adapter adapter = calendarView.getAdapter();
        if (adapter != null) {
            // notify the adapter's observers that the data changed
            adapter.notifyDataSetChanged();
        }
        calendarPanel.showDetailView();
    }

    public RefreshClickListener(CalendarDayBinder calendarDayBinder, CalendarDay day) {
        this.owner = calendarDayBinder;
        this.item = day;
    }
}
