package app.calendar

import android.animation.Animator
import android.content.Context
import android.os.AsyncTask
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar2.CalendarAdapter
import app.cron.picker.DebugLog
import app.data.repo.DataRepository
import app.dialog.HostRegistry
import app.dialog.SpacingDecoration
import app.notification.EventLogger
import app.util.AppUtils
import com.lorlefen.controller.R
import com.lorlefen.controller.objs.Item
import com.lorlefen.controller.widget.CalendarTextView
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import java.util.Locale
import kotlin.math.abs
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.WeekFields

class CalendarPanel @JvmOverloads constructor(context: Context) : SwipePanelView(context) {

    private val monthFormatter = DateTimeFormatter.ofPattern("MMM yyyy")
    private val dayFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    /**
     * The selected date drives the highlighted cell and the date DayLoader queries; onShow resets
     * it to today.
     */
    @JvmField var selectedDay: LocalDate = LocalDate.now()
    /**
     * The month currently scrolled into view, which bind compares against to dim days outside it.
     */
    private var selectedMonth: YearMonth = YearMonth.now()
    private val padding = AppUtils.dpToPx(16, context)
    /**
     * Keyed by the dayFormatter string; true means the repository reported content for that date.
     * Only EventMarkTask writes to it and nothing in this class removes entries.
     */
    private val dayEventCache = mutableMapOf<String, Boolean>()
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Does nothing before markInit has run, then jumps back to today's month and rebinds every
     * cell.
     */
    override fun onShow() {
        if (!init) return
        selectedDay = LocalDate.now()
        selectedMonth = YearMonth.now()
        setMonth(selectedMonth)
        (findCachedView(R.id.calendarView) as CalendarView?)?.scrollToMonth(selectedMonth)
        (findCachedView(R.id.calendarView) as CalendarView?)?.adapter?.notifyDataSetChanged()
    }

    override fun onStop() {
        if (!init) return
        hideDetailView()
    }

    /**
     * Builds the panel once: the layout is added with a 16dp margin on all sides, and the cell
     * size comes from calendar_width minus both margins.
     */
    override fun markInit() {
        init = true
        val root = LayoutInflater.from(context).inflate(R.layout.panel_calendar, this, false)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            leftMargin = padding
            topMargin = padding
            rightMargin = padding
            bottomMargin = padding
        }
        this.addView(root, params)
        // Worked example at density 1: a width of 328 gives dayWidth 328 / 7 = 46 and dayHeight
        // (328 - 60) / 6 = 44, using integer division.
        val width = resources.getDimensionPixelSize(R.dimen.calendar_width) - padding * 2

        (this.findCachedView(R.id.calendarView) as CalendarView).dayHeight = (width - AppUtils.dpToPx(60, this.context)) / 6
        (this.findCachedView(R.id.calendarView) as CalendarView).dayWidth = width / 7

        (this.findCachedView(R.id.calendarView) as CalendarView).dayBinder = object : CalendarDayBinder(this) {
            override fun bind(container: ViewContainer, day: CalendarDay) {
                val dayHolder = container as DayViewHolder
                dayHolder.dayText.setText(day.date.dayOfMonth.toString())
                DebugLog.logInfo()
                // Compares only the month number with selectedMonth, so leading and trailing days
                // from neighbouring months are drawn at 0.4 alpha.
                val isCurrentMonthFlag = (day.date.monthValue == selectedMonth.monthValue)
                dayHolder.dayText.alpha = if (isCurrentMonthFlag) 1f else 0.4f
                dayHolder.dayText.setOnClickListener(RefreshClickListener(day))
                val keyString = day.date.format(dayFormatter)
                // The tag records which date this cell shows, so a late EventMarkTask result can
                // tell whether the cell still belongs to its date.
                dayHolder.dayText.tag = keyString
                dayHolder.dayText.setSelect(selectedDay == day.date)
                dayHolder.dayText.setToday(LocalDate.now() == day.date)

                // A cached answer is applied at once; on a miss the dot is cleared first so a
                // recycled cell does not show the previous date's mark while the query runs.
                if (dayEventCache.containsKey(keyString)) {
                    dayHolder.dayText.setHaveEvent(dayEventCache[keyString] ?: false)
                } else {
                    dayHolder.dayText.setHaveEvent(false)
                    val task = EventMarkTask(this, keyString, dayHolder)
                    AsyncTask.execute(task)
                }
                dayHolder.dayText.invalidate()
            }

            override fun create(view: View): ViewContainer {
                return DayViewHolder(view)
            }
        }
        val daysOfWeek = AppUtils.daysOfWeekFromLocale()
        (this.findCachedView(R.id.calendarView) as CalendarView).monthHeaderBinder =
                MonthHeaderBinder(daysOfWeek)

        (this.findCachedView(R.id.calendarView) as CalendarView).monthScrollListener = {
            selectedMonth = it.yearMonth
            this.setMonth(selectedMonth)
            (this.findCachedView(R.id.calendarView) as CalendarView).adapter?.notifyDataSetChanged()
        }
        // The range covers 1200 months, that is 100 years, on each side of the current month; the
        // week start follows the default locale.
        val currentMonth = YearMonth.now()
        val firstMonth = currentMonth.minusMonths(1200L)
        val lastMonth = currentMonth.plusMonths(1200L)
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        (this.findCachedView(R.id.calendarView) as CalendarView).setup(
            firstMonth,
            lastMonth,
            firstDayOfWeek
        )
        (this.findCachedView(R.id.calendarView) as CalendarView).scrollToMonth(currentMonth)
        // The month title is set from selectedDay here because no scroll event has fired yet.
        this.setMonth(AppUtils.toYearMonth(selectedDay))

        (this.findCachedView(R.id.iv_month_left) as ImageView).setOnClickListener(MonthStepListener(0))
        (this.findCachedView(R.id.iv_month_right) as ImageView).setOnClickListener(MonthStepListener(1))
        (this.findCachedView(R.id.tv_year_month) as TextView).setOnClickListener {
            (this.findCachedView(R.id.calendarView) as CalendarView).smoothScrollToMonth(currentMonth)
        }
    }

    /**
     * The title uses the "MMM yyyy" pattern, an abbreviated month name followed by a four-digit
     * year.
     */
    fun setMonth(month: YearMonth) {
        (this.findCachedView(R.id.tv_year_month) as TextView).text = monthFormatter.format(month)
    }

    /**
     * Lookups are memoised by id. A null result is stored but tried again on the next call,
     * because the check is for a null entry rather than a missing key.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = this.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Non-null only while a detail sheet is attached; hideDetailView clears it when the slide-out
     * ends.
     */
    private var detailView: View? = null
    /**
     * Set once a detail list has been loaded; onInterceptTouchEvent uses null here to leave
     * touches untouched.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Slides the content down by the sheet's measured height over 300 ms and only detaches the
     * sheet when the animation ends, so state is cleared after the sheet has left the screen.
     */
    fun hideDetailView() {
        detailView?.apply {
            val content = findViewById<View>(R.id.content)

            content.animate()
                    .translationY(measuredHeight.toFloat())
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) = Unit
                        override fun onAnimationEnd(animation: Animator?) {
                            layoutManager = null
                            detailView = null
                            this@CalendarPanel.removeView(this@apply)
                        }
                        override fun onAnimationCancel(animation: Animator?) = Unit
                        override fun onAnimationStart(animation: Animator?) = Unit

                    })
                    .setDuration(300)
                    .start()
        }
    }

    /**
     * Any earlier sheet is detached first so two sheets never stack. The new one stays invisible
     * until SlideInRunnable runs after layout, when its measured height is known.
     */
    fun showDetailView() {
        detailView?.parent?.let {
            if (it is ViewGroup) it.removeView(detailView)
        }

        detailView = LayoutInflater.from(context).inflate(R.layout.panel_detail, this, false).apply {
            visibility = View.INVISIBLE
            val content = findViewById<View>(R.id.content)
            // Inside apply the receiver is a plain View, so this addView resolves to the panel and
            // attaches the sheet full size.
            addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            post(SlideInRunnable(content, this))
            (findViewById<View>(R.id.iv_close)).setOnClickListener {
                hideDetailView()
            }
            AsyncTask.execute(DayLoader(this))
        }
        EventLogger.logEvent("calendar_detail", null)
    }

    class DayViewHolder(view: View) : ViewContainer(view) {
        @JvmField val dayText = view.findViewById<CalendarTextView>(R.id.calendarDayText)
    }

    class LegendViewHolder(view: View) : ViewContainer(view) {
        val legendLayout = view.findViewById<LinearLayout>(R.id.legendLayout)
    }

    /**
     * Starts the content one full height below its resting place, makes the container visible,
     * then animates it up to zero over 300 ms.
     */
    private class SlideInRunnable(val content: View, val container: View) : Runnable {
        override fun run() {
            content.translationY = content.measuredHeight.toFloat()
            container.visibility = View.VISIBLE
            content.animate()
                    .translationY(0f)
                    .setDuration(300)
                    .start()
        }
    }


    /**
     * Runs on a background thread. It reads selectedDay when it runs and posts the built list
     * through handler2 so the adapter is installed there.
     */
    internal inner class DayLoader(val view: View) : Runnable {
        override fun run() {
            val dayString = selectedDay.format(dayFormatter)
            val repo = DataRepository.instance
            val todos = repo.getTodosForDay(dayString)
            val countdowns = repo.getCountdownsForDay(dayString)
            val waters = repo.getWaterForDay(dayString)
            val steps = repo.getStepsForDay(dayString)
            val items = mutableListOf<Item>()
            if (todos.isNotEmpty()) {
                items.add(Item(Item.TYPE_SECTION, "Todo"))
                items.addAll(todos.map { Item(Item.TYPE_TODO, it) })
            }
            if (countdowns.isNotEmpty()) {
                items.add(Item(Item.TYPE_SECTION, "Countdown"))
                items.addAll(countdowns.map { Item(Item.TYPE_COUNT_DOWN, it) })
            }
            if (waters.isNotEmpty()) {
                items.add(Item(Item.TYPE_SECTION, "Water"))
                items.addAll(waters.map { Item(Item.TYPE_WATER, it) })
            }

            items.add(0, Item(Item.TYPE_HEADER, CalendarAdapter.HeaderData(selectedDay, todos.size.toString(), waters.sumOf { it.quantity }.toString(), steps.sumOf { it.step.toInt() }.toString())))

            handler2.post(ItemsLoadedRunnable(items))
        }

        inner class ItemsLoadedRunnable(private val entries: List<Item>) : Runnable {
            override fun run() {
                val adapter = CalendarAdapter().apply {
                    items.clear()
                    items.addAll(entries)
                }
                view.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
                view.findViewById<RecyclerView>(R.id.recycler).addItemDecoration(SpacingDecoration(AppUtils.dpToPx(8, context)))
                // Storing the list's LinearLayoutManager is what turns on the drag handling in
                // onInterceptTouchEvent.
                layoutManager = view.findViewById<RecyclerView>(R.id.recycler).layoutManager as LinearLayoutManager
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Queries on a background thread; the cache and the cell are written on the main thread. The
     * stored result lets later binds of the same date skip the repository query.
     */
    inner class EventMarkTask(private val binder: DayBinder<ViewContainer>, private val keyString: String, private val dayHolder: DayViewHolder) : Runnable {
        override fun run() {
            val info = DataRepository.instance.getCalendarOverview(keyString)
            handler2.post {
                dayEventCache[keyString] = info.hasContent()
                // A cell rebound to another date meanwhile keeps that date's mark.
                if (dayHolder.dayText.tag == keyString) dayHolder.dayText.setHaveEvent(dayEventCache[keyString] ?: false)
                dayHolder.dayText.invalidate()
            }
        }
    }

    /**
     * Fills the weekday legend from daysOfWeek by child position, labelling each child with the
     * first letter of the enum name, such as MONDAY giving M.
     */
    private class MonthHeaderBinder(private val daysOfWeek: Array<DayOfWeek>) : MonthHeaderFooterBinder<ViewContainer> {
        override fun bind(container: ViewContainer, month: CalendarMonth) {
            val legendLayout = (container as LegendViewHolder).legendLayout
            // The tag marks a legend that is already filled, so recycled headers skip relabelling.
            if (legendLayout.tag == null) {
                legendLayout.tag = month.yearMonth
                legendLayout.children.map { it as TextView }.forEachIndexed { index, textView ->
                    textView.text = daysOfWeek[index].name.first().toString()
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
            }
        }

        override fun create(view: View): ViewContainer {
            return LegendViewHolder(view)
        }
    }

    /**
     * Rebinds the whole grid so both the old and the new selected cell redraw, then opens the
     * detail sheet for the tapped date.
     */
    inner class RefreshClickListener(private val day: CalendarDay) : View.OnClickListener {
        override fun onClick(v: View?) {
            selectedDay = day.date
            (findCachedView(R.id.calendarView) as CalendarView?)?.adapter?.notifyDataSetChanged()
            showDetailView()
        }
    }


    /**
     * Direction 0 steps back one month and 1 steps forward, both relative to selectedMonth; any
     * other value throws. The scroll listener then updates selectedMonth.
     */
    private inner class MonthStepListener(private val mDirection: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            (when (mDirection) {
                0 -> (findCachedView(R.id.calendarView) as CalendarView).smoothScrollToMonth(selectedMonth.minusMonths(1L))
                1 -> (findCachedView(R.id.calendarView) as CalendarView).smoothScrollToMonth(selectedMonth.plusMonths(1L))
                else -> throw NullPointerException()
            })
        }
    }

    /**
     * Only acts while a detail list is loaded. Horizontal drags are always taken, and vertical
     * drags are taken only when the list cannot scroll further that way.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        DebugLog.logInfo()
        if (layoutManager == null || findViewById<View>(R.id.recycler) == null) return super.onInterceptTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDirection = "NONE"
                downX = event.x
                downY = event.y
                HostRegistry.findHost(context)?.onPanelTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(downX - event.x) > abs(downY - event.y)){
                    touchDirection = "HORIZONTAL"
                }else{
                    // A growing y means the finger moves down. That drag is claimed only when the
                    // first item is fully visible or the list is empty.
                    if (downY - event.y < 0) {
                        DebugLog.logInfo()
                        if (layoutManager!!.findFirstCompletelyVisibleItemPosition() == 0 || layoutManager!!.itemCount == 0) {
                            touchDirection = "UP"
                        }
                    } else if (downY - event.y > 0) {
                        DebugLog.logInfo()
                        // A shrinking y means the finger moves up. That drag is claimed only when
                        // the last item is fully visible or the list is empty.
                        if (layoutManager!!.findLastCompletelyVisibleItemPosition() == layoutManager!!.itemCount - 1 || layoutManager!!.itemCount == 0) {
                            touchDirection = "DOWN"
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                touchDirection = "NONE"
            }
            MotionEvent.ACTION_CANCEL -> {
                touchDirection = "NONE"
            }
        }
        // Once a direction is set it stays for the rest of the gesture until UP or CANCEL resets
        // it, so every later event returns true.
        if(touchDirection =="HORIZONTAL"){
            return true
        }
        if(touchDirection =="UP"){
            return true
        }
        if(touchDirection =="DOWN"){
            return true
        }else{
            return false
        }

    }

}
