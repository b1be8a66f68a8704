package app.calendar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.R;
import com.kizitonwose.calendarview.CalendarView;

/**
 * Click on a calendar day: stores it as the selection, rebinds the calendar, then opens the detail
 * view.
 */
public final class RefreshClickListener implements android.view.View.OnClickListener {
    public final d.i.a.b.b item;
    public final CalendarDayBinder owner;

    @Override
    public final void onClick(View view) {
        CalendarPanel calendarPanel = this.owner.panel;
        // Set before notifying the adapter so rebinding sees the new selection.
        calendarPanel.selectedDay = item.f;
        CalendarView calendarView = (CalendarView) calendarPanel.findCachedView(R.id.calendarView);
        q.p.c.j.a(calendarView, "calendarView");
        RecyclerView.g adapter = calendarView.getAdapter();
        // No adapter means no refresh, but the detail view still opens.
        if (adapter != null) {
            // notify the adapter's observers that the data changed
            adapter.a_4.b();
        }
        calendarPanel.showDetailView();
    }

    public RefreshClickListener(CalendarDayBinder calendarDayBinder, d.i.a.b.b day) {
        this.owner = calendarDayBinder;
        this.item = day;
    }
}
