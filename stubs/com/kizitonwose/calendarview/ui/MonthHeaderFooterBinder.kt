// Stand-in for CalendarView (com.kizitonwose.calendarview), which no registry here serves: makes a
// container for a month's header view (once) and fills it for a month (on every bind).
package com.kizitonwose.calendarview.ui

import android.view.View
import com.kizitonwose.calendarview.model.CalendarMonth

interface MonthHeaderFooterBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, month: CalendarMonth)
}
