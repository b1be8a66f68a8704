package app.calendar;

import java.util.Collection;

import app.data.repo.DataRepository;

public final class EventMarkTask implements Runnable {
    public final CalendarDayBinder owner;
    public final String dayStr;
    public final CalendarPanel.DayViewHolder holder;

    @Override
    public final void run() {
        Collection todos = DataRepository.instance.getTodosForDay(this.dayStr);
        Collection countdowns = DataRepository.instance.getCountdownsForDay(this.dayStr);
        // Either non-empty collection is enough.
        final boolean haveEvent = !todos.isEmpty() | !countdowns.isEmpty();
        // The flag is set and the cell redrawn through the panel handler, on the main thread; a
        // cell rebound to another date meanwhile keeps that date's mark.
        this.owner.panel.getHandler2().post(new Runnable() {
            @Override
            public final void run() {
                if (EventMarkTask.this.dayStr.equals(EventMarkTask.this.holder.dayText.getTag())) EventMarkTask.this.holder.dayText.setHaveEvent(haveEvent);
                EventMarkTask.this.holder.dayText.invalidate();
            }
        });
    }

    public EventMarkTask(CalendarDayBinder calendarDayBinder, String str, CalendarPanel.DayViewHolder dayViewHolder) {
        this.owner = calendarDayBinder;
        this.dayStr = str;
        this.holder = dayViewHolder;
    }
}
