// Stand-in for CalendarView (com.kizitonwose.calendarview), which no registry here serves: a
// RecyclerView that pages horizontally, one month per page, between the months given to setup().
// A page is the month's header (if a header layout and binder are set) over six weeks of seven day
// cells, starting on the given first day of the week, so days of the months before and after fill
// the first and last weeks. The layout XML names the day and header layouts with the attributes
// cv_dayViewResource and cv_monthHeaderResource (declared in the app's attrs.xml; read here by name,
// since a stand-in has no resources of its own). Without dayWidth/dayHeight a day cell is a square
// 1/7 of the width. Only the members the app calls.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.ChronoUnit

open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var dayViewResource = 0
    private var monthHeaderResource = 0
    private var startMonth: YearMonth? = null
    private var monthCount = 0
    private var firstDayOfWeek: DayOfWeek = DayOfWeek.MONDAY
    private var reportedMonth: YearMonth? = null

    var dayBinder: DayBinder<*>? = null
        set(value) { field = value; refresh() }
    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) { field = value; refresh() }
    /** Called with the month shown after a scroll comes to rest. */
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null
    /** Width of a day cell in pixels; 0 or less: 1/7 of the calendar's width. */
    var dayWidth: Int = 0
        set(value) { field = value; refresh() }
    /** Height of a day cell in pixels; 0 or less: the same as its width. */
    var dayHeight: Int = 0
        set(value) { field = value; refresh() }

    init {
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                when (attrs.getAttributeName(i)) {
                    "cv_dayViewResource" -> dayViewResource = attrs.getAttributeResourceValue(i, 0)
                    "cv_monthHeaderResource" -> monthHeaderResource = attrs.getAttributeResourceValue(i, 0)
                }
            }
        }
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) post { reportVisibleMonth() }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (scrollState == SCROLL_STATE_IDLE) post { reportVisibleMonth() }
            }
        })
    }

    /** Shows the months from startMonth to endMonth, weeks starting on firstDayOfWeek. */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        require(!endMonth.isBefore(startMonth)) { "endMonth is before startMonth" }
        check(dayViewResource != 0) { "No day view layout: set cv_dayViewResource on the CalendarView" }
        this.startMonth = startMonth
        this.monthCount = ChronoUnit.MONTHS.between(startMonth, endMonth).toInt() + 1
        this.firstDayOfWeek = firstDayOfWeek
        this.reportedMonth = null
        adapter = MonthAdapter()
    }

    fun scrollToMonth(month: YearMonth) {
        val index = indexOf(month)
        if (index >= 0) scrollToPosition(index)
    }

    fun smoothScrollToMonth(month: YearMonth) {
        val index = indexOf(month)
        if (index >= 0) smoothScrollToPosition(index)
    }

    /** Rebinds every page that shows the day (its own month and a neighbour's first or last week). */
    fun notifyDayChanged(day: CalendarDay) {
        val month = YearMonth.from(day.date)
        for (m in listOf(month.minusMonths(1), month, month.plusMonths(1))) {
            val index = indexOf(m)
            if (index >= 0 && gridStart(m).let { !day.date.isBefore(it) && day.date.isBefore(it.plusDays(42)) }) {
                adapter?.notifyItemChanged(index)
            }
        }
    }

    private fun indexOf(month: YearMonth): Int {
        val start = startMonth ?: return -1
        val index = ChronoUnit.MONTHS.between(start, month).toInt()
        return if (index in 0 until monthCount) index else -1
    }

    private fun monthAt(index: Int): YearMonth = startMonth!!.plusMonths(index.toLong())

    private fun gridStart(month: YearMonth) = month.atDay(1).let {
        it.minusDays(((it.dayOfWeek.value - firstDayOfWeek.value + 7) % 7).toLong())
    }

    private fun refresh() {
        adapter?.notifyDataSetChanged()
    }

    private fun reportVisibleMonth() {
        val manager = layoutManager as? LinearLayoutManager ?: return
        var position = manager.findFirstCompletelyVisibleItemPosition()
        if (position == NO_POSITION) position = manager.findFirstVisibleItemPosition()
        if (position == NO_POSITION || startMonth == null || position >= monthCount) return
        val month = monthAt(position)
        if (month != reportedMonth) {
            reportedMonth = month
            monthScrollListener?.invoke(CalendarMonth(month))
        }
    }

    /** A day cell: the day layout inside a frame sized by dayWidth / dayHeight. */
    private inner class DayFrame(context: Context) : FrameLayout(context) {
        var container: ViewContainer? = null

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = if (dayWidth > 0) dayWidth else MeasureSpec.getSize(widthMeasureSpec)
            val height = if (dayHeight > 0) dayHeight else width
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        }
    }

    private inner class MonthHolder(val page: LinearLayout) : ViewHolder(page) {
        var header: ViewContainer? = null
        val cells = ArrayList<DayFrame>(42)
    }

    private inner class MonthAdapter : Adapter<MonthHolder>() {
        override fun getItemCount() = monthCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val inflater = LayoutInflater.from(parent.context)
            val page = LinearLayout(parent.context)
            page.orientation = LinearLayout.VERTICAL
            page.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val holder = MonthHolder(page)
            val headerBinder = monthHeaderBinder
            if (monthHeaderResource != 0 && headerBinder != null) {
                val headerView = inflater.inflate(monthHeaderResource, page, false)
                page.addView(headerView)
                holder.header = headerBinder.create(headerView)
            }
            for (week in 0 until 6) {
                val row = LinearLayout(parent.context)
                row.orientation = LinearLayout.HORIZONTAL
                for (d in 0 until 7) {
                    val cell = DayFrame(parent.context)
                    val dayView = inflater.inflate(dayViewResource, cell, false)
                    cell.addView(dayView)
                    cell.container = dayBinder?.create(dayView)
                    val weight = if (dayWidth > 0) 0f else 1f
                    row.addView(cell, LinearLayout.LayoutParams(if (dayWidth > 0) dayWidth else 0, ViewGroup.LayoutParams.WRAP_CONTENT, weight))
                    holder.cells.add(cell)
                }
                page.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            return holder
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            val month = monthAt(position)
            val headerBinder = monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?
            val header = holder.header
            if (headerBinder != null && header != null) headerBinder.bind(header, CalendarMonth(month))
            val binder = dayBinder as DayBinder<ViewContainer>? ?: return
            var date = gridStart(month)
            for (cell in holder.cells) {
                val container = cell.container ?: binder.create(cell.getChildAt(0)).also { cell.container = it }
                binder.bind(container, CalendarDay(date))
                date = date.plusDays(1)
            }
        }
    }
}
