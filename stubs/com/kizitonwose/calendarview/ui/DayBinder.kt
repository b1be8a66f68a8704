// Stand-in for CalendarView (com.kizitonwose.calendarview), which no registry here serves: makes a
// container for each day view (once) and fills it for a day (on every bind).
package com.kizitonwose.calendarview.ui

import android.view.View
import com.kizitonwose.calendarview.model.CalendarDay

interface DayBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, day: CalendarDay)
}
