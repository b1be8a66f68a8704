// Stand-in for CalendarView (com.kizitonwose.calendarview), which no registry here serves: one cell
// of a month grid; its date may lie in the month before or after (the grid shows whole weeks).
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate

class CalendarDay(val date: LocalDate)
