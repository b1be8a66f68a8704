/*
 * Shows a full-screen popup in which the user builds a seven-field cron expression (seconds,
 * minutes, hours, day of month, month, day of week, year) and returns it through the callback
 * passed to show(). A tab click sets mode and slides one of three panels into view: a date picker,
 * a time picker, or a grid of checkable items built by buildItems and held by CronAdapter. The
 * positive button reads the pickers and the checked items according to mode and joins them with
 * buildCron. It accepts the result only if CronUtils finds a next run later than now. show() must
 * run before any tab listener or switch helper, since they all read the layout it inflates; when
 * an expression is passed in, show() classifies it with getTypeFromCron and replays the matching
 * tab click so the panels and checks start from it.
 */
package app.cron.picker

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorlefen.controller.R
import com.lorlefen.controller.objs.Item
import com.lorlefen.controller.widget.WrapStaggeredGridLayoutManager
import util.cron.CronUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The touch listener set in show() consumes every touch without calling performClick, which is the
 * case this suppression covers.
 */
@SuppressLint("ClickableViewAccessibility")
class CronPicker(private val root: View, private val cronExpression : String?) : Switchable() {

    /**
     * Created on each show() and closed by dismiss(); null until show() runs.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * The inflated container; the tab listener, the adapter callback and both switch helpers look
     * up their views through it, so show() must set it first.
     */
    private var layout : View? = null

    /**
     * Formats short localized weekday names for the grid labels only; the value written into the
     * cron comes from DAY_NAMES, so the display language never reaches the expression.
     */
    private val weekFormat = SimpleDateFormat("E", Locale.getDefault())
    /**
     * Short localized month names for the labels of the month grid.
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())

    /**
     * One of the TYPE_ codes, set by tab clicks and read by buildItems and the positive button; it
     * starts at TYPE_NONE to match the date picker shown first.
     */
    private var mode = TYPE_NONE

    /**
     * Enables the pick-time button only when every section has at least one checked item, e.g. in
     * the TYPE_MONTH grid a checked month with no checked day keeps it disabled.
     */
    private val adapter = CronAdapter { position, allSectionsChecked ->
        layout?.run {
            findViewById<View>(R.id.text_pick_time).isEnabled = allSectionsChecked
        }
    }

    init {
        // hide keyboard
        val imm = root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A zero flag means no extra conditions; this closes any keyboard open on root's window
        // before the popup appears.
        imm.hideSoftInputFromWindow(root.windowToken, 0)
    }

    fun show(result : (Boolean, String) -> Unit) : CronPicker {
        val context = root.context
        // Inflated without a parent; the popup below gives it MATCH_PARENT in both directions, so
        // it covers the screen.
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_cron, null, false)
        layout = view.findViewById<LinearLayout>(R.id.root)

        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow?.run {
            animationStyle = R.style.FadeAnimStyle
            showAtLocation(root, Gravity.CENTER, 0, 0)
        }

        // The touch listener set below only dismisses while this flag is true; dismiss() clears it
        // again.
        enabled = true

        val pickerDate: DatePicker = view.findViewById(R.id.date_picker)
        val pickerTime: TimePicker = view.findViewById(R.id.time_picker)
        val pickerDuration: RecyclerView = view.findViewById(R.id.rv_cron)

        // 24-hour mode, so the hour read later runs from 0 to 23 as the cron hour field needs.
        pickerTime.setIs24HourView(true)

        view.findViewById<TextView>(R.id.button_negative).setOnClickListener {
            dismiss()
        }
        // Moves on from the date picker or the item grid to the time picker and hides itself;
        // switchToDate then shows the positive button.
        view.findViewById<View>(R.id.text_pick_time).setOnClickListener {

            when (mode) {
                getTypeDay(), getTypeWeek(), getTypeMonth() -> {
                    isTimeVisible()
                }
            }

            it.visibility = View.GONE
            switchToDate(this)
        }
        // Closes the popup first, then reports exactly one result: (true, cron) or (false,
        // message). Any field left at "*" matches every value.
        view.findViewById<View>(R.id.button_positive).setOnClickListener {

            dismiss()

            var year = "*"
            var month = "*"
            var day = "*"

            // Only the one-time mode pins year, month and day from the date picker; DatePicker
            // months are zero-based, hence the +1.
            if (mode == TYPE_NONE) {
                year = pickerDate.year.toString()
                month = (pickerDate.month + 1).toString()
                day = pickerDate.dayOfMonth.toString()
            }

            // hour and minute replace the deprecated currentHour and currentMinute from API 23 on;
            // both return the same values.
            val hour: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pickerTime.hour
            } else {
                pickerTime.currentHour
            }

            val minute: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pickerTime.minute
            } else {
                pickerTime.currentMinute
            }

            val items = adapter.items

            // The branches below put "?" in whichever of day-of-month and day-of-week is not
            // chosen. In getTypeOnce mode nothing changes, so 8:30 gives 0 30 8 * * ? *.
            var dayOfWeek = "?"
            var dayOfMonth = day

            if (mode == getTypeDay()) {
                dayOfMonth = "?"
                // Weekday cells hold cron names in obj3, so Monday and Wednesday checked at 7:05
                // give 0 5 7 ? * MON,WED *.
                dayOfWeek = items.filter { it.type == CronAdapter.getItemTypeContent() && it.obj2 as Boolean }.joinToString(",", transform = LabelMapper.LABEL_FIRST)
            } else {
                if (mode == getTypeWeek()) {
                    dayOfWeek = "?"
                    // Day-of-month cells hold their number, so the 1st and 15th at 9:00 give 0 0 9
                    // 1,15 * ? *.
                    dayOfMonth = items.filter { it.type == CronAdapter.getItemTypeContent() && it.obj2 as Boolean }.joinToString(",", transform = LabelMapper.LABEL_SECOND)
                } else if (mode == getTypeMonth()) {

                    // month
                    dayOfWeek = "?"
                    // The subList bounds follow the order in buildItems: index 0 is the months
                    // header, 1 to 12 the months, 13 the days header and 14 to 44 the 31 days.
                    // March and June on the 1st at 9:00 give 0 0 9 1 3,6 ? *.
                    month = items.subList(1, 13).filter { it.type == CronAdapter.getItemTypeContent() && it.obj2 as Boolean }.joinToString(",", transform = LabelMapper.LABEL_THIRD)
                    // date
                    dayOfMonth = items.subList(14, 45).filter { it.type == CronAdapter.getItemTypeContent() && it.obj2 as Boolean }.joinToString(",", transform = LabelMapper.LABEL_FOURTH)
                }
            }

            // seconds is always 0, so the schedule fires at the start of the chosen minute.
            val cron = buildCron(
                seconds = "0",
                minutes = minute.toString(),
                hours = hour.toString(),
                dayOfMonth = dayOfMonth,
                month = month,
                dayOfWeek = dayOfWeek,
                year = year
            )

            // A null next run, a next run not later than now, or any exception while parsing all
            // report the same message, so a one-time date already past is rejected here.
            try {
                val cronUtils = CronUtils(cron)

                val nextValidTime: Date? = cronUtils.getNextValidTime(Date()) // 获取当前时间的下次有效执行时间
                DebugLog.logInfo("--->Cron:$cron,NextValidTime:$nextValidTime")
                if (nextValidTime == null || nextValidTime.time <= System.currentTimeMillis()) {
                    result(false, it.resources.getString(R.string.must_larger_than_now))
                    return@setOnClickListener
                }

                val nextExecution = nextValidTime.time - System.currentTimeMillis()
                TimeUtils.formatDurationLong(context, nextExecution)

                result(true, cron)
            } catch (e: Exception) {
                e.printStackTrace()
                result(false, it.resources.getString(R.string.must_larger_than_now))
            }
        }

        // Touches that reach the popup's root view close it while enabled; returning true consumes
        // them, so nothing beneath the popup receives them.
        view.setOnTouchListener { _, _ ->
            if (enabled)
                dismiss()
            // 消费掉事件
            true
        }

        // All five tabs share one listener, which tells them apart by view identity.
        val tabOnceView = view.findViewById<TextView>(R.id.tab_once)
        val tabDayView = view.findViewById<TextView>(R.id.tab_day)
        val tabWeekView = view.findViewById<TextView>(R.id.tab_week)
        val tabMonthView = view.findViewById<TextView>(R.id.tab_month)
        val tabYearView = view.findViewById<TextView>(R.id.tab_year)

        tabOnceView.setOnClickListener(tabClickListener)
        tabDayView.setOnClickListener(tabClickListener)
        tabWeekView.setOnClickListener(tabClickListener)
        tabMonthView.setOnClickListener(tabClickListener)
        tabYearView.setOnClickListener(tabClickListener)

        // date picker shown by default, the others hidden
        pickerDate.visibility = View.VISIBLE
        pickerTime.visibility = View.GONE
        pickerDuration.visibility = View.GONE

        // init
        pickerDuration.layoutManager = WrapStaggeredGridLayoutManager(
            context,
            7,
            StaggeredGridLayoutManager.VERTICAL
        )
        pickerDuration.adapter = adapter

        // 解析旧cron
        if (cronExpression != null && CronUtils.isValid(cronExpression)) {

            // Split on single spaces, with seconds at index 0 and the year at index 6.
            val fields = cronExpression.split(" ")
            val minute = fields[1].toInt()
            val hour = fields[2].toInt()
            val dayOfMonth = fields[3]
            val month = fields[4]
            val dayOfWeek = fields[5]
            val year = fields[6]

            // The deprecated setters exist on every API level, so no version check is needed here.
            pickerTime.setCurrentHour(hour)
            pickerTime.setCurrentMinute(minute)

            // Each type replays the click on its tab with sound effects off so no click sound
            // plays: TYPE_NONE to tab_once, getTypeOnce to tab_day, getTypeDay to tab_week,
            // getTypeWeek to tab_month and getTypeMonth to tab_year. The click runs
            // tabClickListener, which sets mode and, through buildItems, rechecks the saved
            // values.
            when (getTypeFromCron(cronExpression)) {
                TYPE_NONE -> {
                    tabOnceView.setSoundEffectsEnabled(false)
                    tabOnceView.performClick()
                    tabOnceView.setSoundEffectsEnabled(true)

                    try {
                        // Runs after the tab click; the month goes back to zero-based, and a parse
                        // failure only leaves the picker at its default date.
                        pickerDate.updateDate(year.toInt(), month.toInt() - 1, dayOfMonth.toInt())
                    } catch (e : Exception) {
                        e.printStackTrace()
                    }
                }
                getTypeOnce() -> {
                    tabDayView.setSoundEffectsEnabled(false)
                    tabDayView.performClick()
                    tabDayView.setSoundEffectsEnabled(true)
                }
                getTypeDay() -> {
                    tabWeekView.setSoundEffectsEnabled(false)
                    tabWeekView.performClick()
                    tabWeekView.setSoundEffectsEnabled(true)
                }
                getTypeWeek() -> {
                    tabMonthView.setSoundEffectsEnabled(false)
                    tabMonthView.performClick()
                    tabMonthView.setSoundEffectsEnabled(true)
                }
                getTypeMonth() -> {
                    tabYearView.setSoundEffectsEnabled(false)
                    tabYearView.performClick()
                    tabYearView.setSoundEffectsEnabled(true)
                }
            }
        }

        // Returned for chaining, e.g. to keep the picker for a later dismiss().
        return this
    }

    /**
     * Resets all five tabs to grey on a transparent background, highlights the clicked one and
     * hides the notice, then sets mode and the panel for that tab. Returns early when show() has
     * not set layout yet.
     */
    private val tabClickListener = View.OnClickListener {
        val root = layout ?: return@OnClickListener

        val tabOnceView = root.findViewById<TextView>(R.id.tab_once)
        val tabDayView = root.findViewById<TextView>(R.id.tab_day)
        val tabWeekView = root.findViewById<TextView>(R.id.tab_week)
        val tabMonthView = root.findViewById<TextView>(R.id.tab_month)
        val tabYearView = root.findViewById<TextView>(R.id.tab_year)
        val context = root.context

        tabOnceView.setTextColor(context.resources.getColor(R.color.color666))
        tabDayView.setTextColor(context.resources.getColor(R.color.color666))
        tabWeekView.setTextColor(context.resources.getColor(R.color.color666))
        tabMonthView.setTextColor(context.resources.getColor(R.color.color666))
        tabYearView.setTextColor(context.resources.getColor(R.color.color666))

        tabOnceView.setBackgroundResource(R.drawable.angle_transparent)
        tabDayView.setBackgroundResource(R.drawable.angle_transparent)
        tabWeekView.setBackgroundResource(R.drawable.angle_transparent)
        tabMonthView.setBackgroundResource(R.drawable.angle_transparent)
        tabYearView.setBackgroundResource(R.drawable.angle_transparent)

        val tipView = root.findViewById<View>(R.id.text_sheet_notice)

        val textView = it as TextView
        textView.setTextColor(context.resources.getColor(R.color.white))
        textView.setBackgroundResource(R.drawable.angle_primary)
        tipView.visibility = View.GONE

        // tab_day needs neither a date nor grid items, so it goes straight to the time picker.
        if (textView == tabDayView) {
            mode = getTypeOnce()

            switchToDate(this)
        } else {

            // mode must be set before buildItems, which reads it to choose the grid; setItems then
            // reruns the section check, which enables or disables the pick-time button.
            if (textView == tabWeekView) {
                mode = getTypeDay()
                switchToDuration(this)

                adapter.setItems(buildItems(textView.context))
            } else if (textView == tabMonthView) {
                mode = getTypeWeek()
                switchToDuration(this)

                adapter.setItems(buildItems(textView.context))
            } else if (textView == tabYearView) {
                mode = getTypeMonth()
                switchToDuration(this)

                adapter.setItems(buildItems(textView.context))
            } else {

                // The remaining tab is tab_once, the one-time schedule that starts on the date
                // picker.
                val pickerDate = root.findViewById<DatePicker>(R.id.date_picker)
                val pickerDuration = root.findViewById<RecyclerView>(R.id.rv_cron)
                val pickerTime = root.findViewById<TimePicker>(R.id.time_picker)

                // slide the visible picker out and the date picker in
                if (pickerDate.visibility != View.VISIBLE) {
                    // The grid slides out unless the time picker is the panel showing.
                    var hideView: ViewGroup = pickerDuration
                    if (pickerTime.visibility == View.VISIBLE) {
                        hideView = pickerTime
                    }

                    root.findViewById<TextView>(R.id.text_pick_time)?.visibility = View.VISIBLE
                    root.findViewById<TextView>(R.id.button_positive)?.visibility = View.GONE

                    // The outgoing view moves right by the layout width and is set GONE when its
                    // animation ends; the date picker starts one width to the left and slides to 0
                    // over 300 ms.
                    hideView.animate().translationX((root.width * 1).toFloat()).setListener(ViewGroupHideListener(hideView)).setDuration(300L).start()
                    pickerDate.translationX = -root.width.toFloat() * 1
                    pickerDate.visibility = View.VISIBLE
                    // setListener(null) clears any hide listener left on this view's animator by
                    // an earlier slide-out, which would otherwise set the incoming picker GONE.
                    pickerDate.animate().translationX(0f).setDuration(300L).setListener(null).start()
                }
                // A date picker always holds a value, so pick-time is enabled whatever the grid
                // state was.
                layout?.run {
                    findViewById<View>(R.id.text_pick_time).isEnabled = true
                }

                mode = getTypeNone()
                return@OnClickListener
            }

            isTimeVisible()
        }
    }

    /**
     * Builds the grid for the current mode as section headers followed by their content items,
     * each content Item holding label, checked flag and cron value, read back as obj, obj2 and
     * obj3. TYPE_NONE and getTypeOnce use no grid and get an empty list.
     */
    private fun buildItems(context: Context) : List<Item> {
        val items = mutableListOf<Item>()

        if (mode == TYPE_NONE) {
            return items
        }
        if (mode == getTypeOnce()) {
            return items
        }

        // Saved values precheck cells only when the expression's type equals the current mode;
        // otherwise every cell starts unchecked.
        val savedType: Int = getTypeFromCron(cronExpression)

        // Week 1-7
        if (mode == getTypeDay()) {
            val labels = if (savedType == mode && cronExpression != null && CronUtils.isValid(cronExpression)) {
                cronExpression.split(" ")[5].split(",")
            } else {
                arrayListOf()
            }

            items.add(Item(CronAdapter.getItemTypeSection(), context.resources.getString(R.string.weeks)))
            val calendar = Calendar.getInstance()
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching DAY_NAMES at
            // i - 1, so the shown name and the cron name are the same day.
            for (i in 1..7) {
                calendar.set(Calendar.DAY_OF_WEEK, i)

                val obj3 = DAY_NAMES[i - 1]

                items.add(
                    Item(
                        CronAdapter.getItemTypeContent(),
                        weekFormat.format(calendar.time),
                        labels.contains(obj3),
                        obj3
                    )
                )
            }
        } else
            // Day 1-31
            if (mode == getTypeWeek()) {
                items.add(Item(CronAdapter.getItemTypeSection(), context.resources.getString(R.string.days)))

                // Only exact comma-separated values match, so a saved range such as 1-5 prechecks
                // nothing.
                val labels = if (savedType == mode && cronExpression != null && CronUtils.isValid(cronExpression)) {
                    cronExpression.split(" ")[3].split(",")
                } else {
                    arrayListOf()
                }
                for (day in 1..31) {

                    items.add(
                        Item(
                            CronAdapter.getItemTypeContent(),
                            day.toString(),
                            labels.contains(day.toString()),
                            day
                        )
                    )
                }
            } else if (mode == getTypeMonth()) {
                items.add(Item(CronAdapter.getItemTypeSection(), context.resources.getString(R.string.months)))

                val calendar = Calendar.getInstance()
                // Setting day 1 first keeps MONTH from rolling over: on the 31st, setting February
                // would otherwise give a March date and a wrong label.
                calendar.set(Calendar.DAY_OF_MONTH, 1)

                // month
                val labels = if (savedType == mode && cronExpression != null && CronUtils.isValid(cronExpression)) {
                    cronExpression.split(" ")[4].split(",")
                } else {
                    arrayListOf()
                }

                val dayLabels = if (savedType == mode && cronExpression != null && CronUtils.isValid(cronExpression)) {
                    cronExpression.split(" ")[3].split(",")
                } else {
                    arrayListOf()
                }

                // month is zero-based for Calendar and the label, while the stored and matched
                // value is month + 1, e.g. index 2 stores 3 for March.
                for (month in 0..11) {

                    calendar.set(Calendar.MONTH, month)
                    val date = calendar.time
                    val label = monthFormat.format(date)
                    items.add(
                        Item(
                            CronAdapter.getItemTypeContent(),
                            label,
                            labels.contains((month + 1).toString()),
                            (month + 1)
                        )
                    )

                }
                // This second header lands at index 13 and the days at 14 to 44, the positions the
                // positive button slices by.
                items.add(Item(CronAdapter.getItemTypeSection(), context.resources.getString(R.string.days)))
                for (day in 1..31) {

                    val label = day.toString()
                    items.add(
                        Item(
                            CronAdapter.getItemTypeContent(),
                            label,
                            dayLabels.contains(day.toString()),
                            day
                        )
                    )
                }

            }

        return items
    }

    /**
     * Clears enabled before closing so the touch listener stops dismissing; a call while already
     * hidden only clears the flag.
     */
    override fun dismiss() {
        enabled = false
        popupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Holds the grid's items, toggles a content item on tap and, after each change, reports
     * through checkedChanged the tapped position, or -1 after setItems, and whether every section
     * has a checked item. It is open so DurationAdapter can extend it.
     */
    open class CronAdapter(private val checkedChanged : (Int, Boolean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val items = ArrayList<Item>()

        /**
         * Replaces the list in place and redraws all rows; the section check runs afterwards so
         * the pick-time button matches the new items.
         */
        fun setItems(newList: List<Item>) {
            items.clear()
            items.addAll(newList)
            notifyDataSetChanged()

            updateSectionStates(-1)
        }

        private class SectionViewHolder (
            itemView: View
        ) : RecyclerView.ViewHolder(itemView)

        /**
         * inner so the tap handler can reach items and the enclosing adapter's notify methods.
         */
        private inner class ContentViewHolder (
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {

            init {
                itemView.findViewById<TextView>(R.id.text_content).setOnClickListener {

                    // adapterPosition is negative while the holder has no current position, e.g.
                    // during removal, and such taps are ignored.
                    if (adapterPosition < 0) {
                        return@setOnClickListener
                    }

                    val item = items[adapterPosition]
                    item.run {
                        // Flips the flag in the shared list itself, which is what the positive
                        // button reads.
                        obj2 = !(obj2 as Boolean)
                    }

                    notifyItemChanged(adapterPosition)

                    // haptic effect
                    val context = it.context
                    VibrationHelper.vibrate(context, 10L)
                    updateSectionStates(adapterPosition)
                }
            }
        }

        /**
         * Splits items into groups at each section header and reports false if any group lacks a
         * checked item; the month grid [header, 12 months, header, 31 days] gives two groups. The
         * leading header adds nothing because its group is empty, and the last group is always
         * added, so an empty list yields one empty group and reports false.
         */
        private fun updateSectionStates(changedPosition: Int) {

            val findList = mutableListOf<List<Item>>()
            var sectionList = mutableListOf<Item>()
            // find if sections checked
            for (item in items) {
                if (item.type == getItemTypeSection()) {
                    if (sectionList.isNotEmpty()) {
                        findList.add(sectionList)
                    }
                    sectionList = mutableListOf()
                    continue
                }

                sectionList.add(item)
            }
            findList.add(sectionList)

            var allChecked = true
            for (sectionCheckedList in findList) {
                DebugLog.logInfo("findList -> $sectionCheckedList")
                val find = sectionCheckedList.find {
                    it.obj2 as Boolean
                }

                if (find == null) {
                    allChecked = false
                }
            }

            // The callback in CronPicker uses only the second argument.
            checkedChanged(changedPosition, allChecked)
        }

        /**
         * The view type is Item.type, so headers and content items get different holders.
         */
        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == getItemTypeSection()) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_section, parent, false)
                SectionViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_content, parent, false)
                ContentViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val lp = holder.itemView.layoutParams

            // The cast requires the list to be laid out by a StaggeredGridLayoutManager; full span
            // lets a header stretch across all seven columns.
            val layoutParams = lp as StaggeredGridLayoutManager.LayoutParams

            val item = items[position]
            val context = holder.itemView.context
            if (getItemTypeSection() == items[position].type) {

                layoutParams.isFullSpan = true

                holder.itemView.findViewById<TextView>(R.id.text_section).run {
                    text = item.obj.toString()
                }
            } else {

                layoutParams.isFullSpan = false

                // update text
                holder.itemView.findViewById<TextView>(R.id.text_content).run {
                    text = item.obj.toString()
                }
                // The text colour is the same in both states, so only the angle_solid background
                // marks a checked cell.
                if (item.obj2 as Boolean) {
                    holder.itemView.findViewById<TextView>(R.id.text_content).run {
                        setTextColor(context.resources.getColor(R.color.color666))
                    }
                    holder.itemView.findViewById<TextView>(R.id.text_content).run {
                        setBackgroundResource(R.drawable.angle_solid)
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.text_content).run {
                        setTextColor(context.resources.getColor(R.color.color666))
                    }
                    holder.itemView.findViewById<TextView>(R.id.text_content).run {
                        setBackgroundDrawable(null)
                    }
                }
            }
        }
        /**
         * These codes serve both as Item.type and as RecyclerView view types.
         */
        companion object {
            fun getItemTypeContent() = 2
            fun getItemTypeSection() = 1
        }

    }

    /**
     * Behaves as CronAdapter; its constants repeat the content and section codes 2 and 1 under
     * other names.
     */
    class DurationAdapter(checkedChanged: (Int, Boolean) -> Unit) : CronAdapter(checkedChanged) {
        companion object {
            const val TYPE_CHECK = 2
            const val TYPE_HEADER = 1
        }
    }

    /**
     * Sets the view GONE when its slide-out ends; switchToDuration uses it for the date or time
     * picker.
     */
    class FrameLayoutHideListener(private val view: FrameLayout) : AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            view.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {

        }
    }

    /**
     * Used by the tab_once branch of tabClickListener to hide the grid or time picker after it
     * slides out.
     */
    class ViewGroupHideListener(private val view: ViewGroup) : AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            view.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {

        }
    }

    /**
     * Like the two listeners above, it sets the view GONE when the animation ends; switchToDate
     * uses it.
     */
    class ViewGroupVisibilityListener(private val view: ViewGroup) : AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            view.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    /**
     * Holds the mode codes, the cron helpers and the panel switchers; HELPER exposes the companion
     * itself as a static field for Java callers.
     */
    companion object Helper {
        @JvmField
        val HELPER: Helper = this

        fun isTimeVisible() = false

        /**
         * Mode codes as the tabs set them: TYPE_NONE for tab_once with a single date, TYPE_ONCE
         * for tab_day, TYPE_DAY for tab_week with weekdays, TYPE_WEEK for tab_month with days of
         * month, TYPE_MONTH for tab_year with months and days.
         */
        const val TYPE_NONE = 0

        const val TYPE_ONCE = 1

        const val TYPE_WEEK = 3
        const val TYPE_DAY = 2
        const val TYPE_MONTH = 4

        /**
         * The REPEAT_ names alias the same codes in tab order, e.g. REPEAT_WEEKLY equals TYPE_DAY,
         * the weekday grid.
         */
        const val REPEAT_NONE = TYPE_NONE
        const val REPEAT_DAILY = TYPE_ONCE
        const val REPEAT_WEEKLY = TYPE_DAY
        const val REPEAT_MONTHLY = TYPE_WEEK
        const val REPEAT_YEARLY = TYPE_MONTH

        /**
         * Cron weekday names indexed from Sunday, i.e. Calendar's DAY_OF_WEEK minus one.
         */
        private val DAY_NAMES = arrayOf("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT")

        /**
         * Joins the seven fields with single spaces in cron order, seconds first and year last,
         * the order that getTypeFromCron and show() split by.
         */
        fun buildCron(
            seconds : String,
            minutes : String,
            hours : String,
            dayOfMonth : String,
            month : String,
            dayOfWeek : String,
            year : String
        ) = String.format("%1\$s %2\$s %3\$s %4\$s %5\$s %6\$s %7\$s", seconds, minutes, hours, dayOfMonth, month, dayOfWeek, year)

        fun getTypeNone() = TYPE_NONE

        fun getTypeOnce() = TYPE_ONCE

        fun getTypeWeek() = TYPE_WEEK

        fun getTypeDay() = TYPE_DAY

        fun getTypeMonth() = TYPE_MONTH

        fun getTypeDaily() = TYPE_ONCE

        fun getRepeatType(expression : String?) = getTypeFromCron(expression)

        fun getTypeOf(expression : String?) = getTypeFromCron(expression)

        fun getType(expression : String?) = getTypeFromCron(expression)

        fun getDayNames() = DAY_NAMES

        /**
         * Classifies by fields 3 to 6, in order: a fixed year gives TYPE_NONE; month and day of
         * month both * give getTypeOnce (0 30 8 * * ? *); both fixed give getTypeMonth (0 0 9 1
         * 3,6 ? *); month * with day of month not ? gives getTypeWeek (0 0 9 1,15 * ? *); month *
         * with a weekday list gives getTypeDay (0 5 7 ? * MON,WED *). The getTypeOnce test must
         * come first, since * also differs from ?. Null, invalid or unmatched input gives
         * TYPE_NONE.
         */
        fun getTypeFromCron(expression : String?) : Int {

            if (expression != null && CronUtils.isValid(expression)) {

                val fields = expression.split(" ")
                val dayOfMonth = fields[3]
                val month = fields[4]
                val dayOfWeek = fields[5]
                val year = fields[6]

                return if (year != "*") {
                    TYPE_NONE

                } else if (month == "*" && dayOfMonth == "*") {
                    getTypeOnce()

                } else if (month != "*" && dayOfMonth != "*"){
                    getTypeMonth()

                } else if (month == "*" && dayOfMonth != "?") {
                    getTypeWeek()

                } else if (month == "*" && dayOfWeek != "?") {
                    getTypeDay()

                } else {
                    TYPE_NONE
                }
            }

            return TYPE_NONE
        }

        /**
         * Builds a one-time expression for the given instant in the default time zone, exact to
         * the second, with day of week ? and a fixed year, so getTypeFromCron classifies it as
         * TYPE_NONE.
         */
        fun cronFromMillis(currentTimeMillis: Long): String {

            val date = Date(currentTimeMillis)

            DebugLog.logInfo("Date:$date")

            // 将当前时间戳转换为 Calendar 对象
            val c = Calendar.getInstance()
            c.timeInMillis = currentTimeMillis

            val seconds = (c.get(Calendar.SECOND)).toString() // 秒
            val minutes = (c.get(Calendar.MINUTE)).toString() // 分
            val hours = (c.get(Calendar.HOUR_OF_DAY)).toString() // 时
            val dayOfMonth = (c.get(Calendar.DAY_OF_MONTH)).toString() // 日
            val month = (c.get(Calendar.MONTH) + 1).toString() // 月 0表示一月 所以要+1
            val dayOfWeek = "?" // 日期的某一天 * 表示每天 ? 表示不指定星期
            val year = (c.get(Calendar.YEAR)).toString() // 年
            val cron = buildCron(seconds, minutes, hours, dayOfMonth, month, dayOfWeek, year)

            DebugLog.logInfo("Date:$date,cron:$cron,")

            return cron
        }

        /**
         * Slides the time picker in from the right while the date picker, or the grid when the
         * date picker is hidden, slides left and is set GONE, then shows the positive button and
         * hides pick-time. Does nothing when the time picker already shows, and needs show() first
         * because layout is dereferenced with !!.
         */
        private fun switchToDate(cron: CronPicker) {

            val layout = cron.layout!!

            val pickerDate: FrameLayout = layout.findViewById<DatePicker>(R.id.date_picker)
            var hideView: ViewGroup = pickerDate
            val pickerDuration: RecyclerView = layout.findViewById(R.id.rv_cron)
            val pickerTime: TimePicker = layout.findViewById(R.id.time_picker)

            // slide the visible picker out to the left and the time picker in
            if (pickerTime.visibility != View.VISIBLE) {

                if (pickerDate.visibility != View.VISIBLE) {
                    hideView = pickerDuration
                }

                layout.findViewById<TextView>(R.id.text_pick_time)?.visibility = View.GONE
                layout.findViewById<TextView>(R.id.button_positive)?.visibility = View.VISIBLE

                hideView.animate().translationX((-layout.width * 1).toFloat()).setListener(ViewGroupVisibilityListener(hideView)).setDuration(300L).start()

                pickerTime.translationX = layout.width.toFloat() * 1
                pickerTime.visibility = View.VISIBLE
                pickerTime.animate().translationX(0f).setDuration(300L).setListener(null).start()
            }
        }

        /**
         * Brings in the item grid: a visible time picker slides right and the grid enters from the
         * left, otherwise the date picker slides left and the grid enters from the right;
         * direction holds that sign. Nothing moves when the grid already shows, so changing
         * between grid tabs only swaps items.
         */
        private fun switchToDuration(cron: CronPicker) {
            val layout = cron.layout!!

            var hideView: FrameLayout = layout.findViewById<DatePicker>(R.id.date_picker)
            val pickerDuration: ViewGroup = layout.findViewById<RecyclerView>(R.id.rv_cron)
            val pickerTime: TimePicker = layout.findViewById(R.id.time_picker)

            // slide the visible picker out and the duration list in from the other side
            if (pickerDuration.visibility != View.VISIBLE) {
                var direction = -1
                if (pickerTime.visibility == View.VISIBLE) {
                    direction = 1
                    hideView = pickerTime
                }

                layout.findViewById<TextView>(R.id.text_pick_time)?.visibility = View.VISIBLE
                layout.findViewById<TextView>(R.id.button_positive)?.visibility = View.GONE

                hideView.animate().translationX((layout.width * direction).toFloat()).setListener(FrameLayoutHideListener(hideView)).setDuration(300L).start()

                // With a width of 1080 and direction -1, the grid starts at +1080 and slides to 0
                // as the date picker moves to -1080.
                pickerDuration.translationX = -layout.width.toFloat() * direction
                pickerDuration.visibility = View.VISIBLE
                pickerDuration.animate().translationX(0f).setDuration(300L).setListener(null).start()
            }
        }
    }
}
