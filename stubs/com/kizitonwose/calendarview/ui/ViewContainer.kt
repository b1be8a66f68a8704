// Stand-in for CalendarView (com.kizitonwose.calendarview), which no registry here serves: holds a
// day or header view made from the layout the CalendarView names; binders subclass it to keep their
// child views.
package com.kizitonwose.calendarview.ui

import android.view.View

open class ViewContainer(view: View)
