package app.control;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.R;
import com.lorlefen.controller.WaterActivity;
import com.kizitonwose.calendarview.CalendarView;

import d.i.a.b.b;

import java.util.List;

public final class DayClickListener implements View.OnClickListener {
    public final WaterActivity.DayCellBinder outer;
    public final b day;
    public final List days;
    
    @Override
    public final void onClick(View v) {
        // selectedDate is written before the calendar and list refresh below, so anything they
        // read during the refresh sees the clicked day.
        this.outer.activity.selectedDate = this.day.f;
        ((CalendarView)this.outer.activity.findCachedViewById(R.id.calendarView)).a(this.day);
        CalendarView calendarView = (CalendarView)this.outer.activity.findCachedViewById(R.id.calendarView);
        q.p.c.j.a(calendarView, "calendarView");
        RecyclerView.g calendarAdapter = calendarView.getAdapter();
        // The calendar may have no adapter yet; then only the list below is updated.
        if(calendarAdapter != null) {
            calendarAdapter.a_4.b();
        }
        
        this.outer.activity.adapter.setItems(this.days);
        this.outer.activity.adapter.a_4.b();
    }
    
    public DayClickListener(WaterActivity.DayCellBinder outer, b day, List days) {
        this.outer = outer;
        this.day = day;
        this.days = days;
    }
}
