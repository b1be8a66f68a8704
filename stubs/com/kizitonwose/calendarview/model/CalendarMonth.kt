// Stand-in for CalendarView (com.kizitonwose.calendarview), which no registry here serves: one page
// of the calendar.
package com.kizitonwose.calendarview.model

import org.threeten.bp.YearMonth

class CalendarMonth(val yearMonth: YearMonth)
