package app.calendar

import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer

/** The calendar panel's day binder, as its click listener and mark task see it: bound to its panel. */
abstract class CalendarDayBinder(@JvmField val panel: CalendarPanel) : DayBinder<ViewContainer>
