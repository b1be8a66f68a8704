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
        boolean haveEvent = !todos.isEmpty() | !countdowns.isEmpty();
        this.holder.dayText.setHaveEvent(haveEvent);
        // The flag is set on the task's thread; only the redraw goes through the panel handler.
        this.owner.panel.getHandler2().post(new Runnable() {
            @Override
            public final void run() {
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
