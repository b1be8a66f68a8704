/*
 * Shows one day's per-app screen time as a header chart followed by one sorted row per app, read
 * from UsageStatsManager. markInit inflates the layout and starts the first refreshUsageStats.
 * refreshUsageStats checks usage access and then pairs foreground and background events on a
 * background thread. It builds a list with the header at index 0 and posts it to the shared
 * adapter through handler2. The header's buttons and onShow change selectDay and rerun the
 * refresh. onInterceptTouchEvent takes a gesture away from the list only when it is sideways or
 * pushes past either end of the list.
 */
package app.calendar

import android.Manifest
import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Process
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cron.picker.ColorUtils
import app.cron.picker.DebugLog
import app.cron.picker.LauncherPackages
import app.cron.picker.TimeUtils
import app.dialog.HostRegistry
import app.util.AppUtils
import app.util.holder.UsageAccessRequestEvent

import com.lorlefen.controller.R
import com.lorlefen.controller.objs.Item
import com.lorlefen.controller.widget.ScreenUsageView
import com.lorlefen.controller.widget.SmoothLineChart

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class ScreenUsagePanel(context: Context) : BasePanel(context) {
    /**
     * Created on first lookup; holds findViewById results by id so repeated lookups skip the view
     * tree walk.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set when the date label starts WeekLoader; while true, shouldIntercept returns false and the
     * panel leaves every touch to its children.
     */
    @JvmField var loading: Boolean = false
    private val adapter = UsageAdapter()
    private val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val timeFormat = SimpleDateFormat("MM-dd-HH:mm:ss")
    /**
     * Day being shown; read once at the start of each background refresh, so a later change only
     * counts on the next refresh.
     */
    @JvmField var selectDay: LocalDate = LocalDate.now()
    override fun onPanelChanged(panelX: Int, panelY: Int) {
        super.onPanelChanged(panelX, panelY)

        if (!isInit()) {
            return
        }

        // Compares the incoming coordinates with the stored panelX/panelY fields; when they
        // differ, the list scrolls back to its first row.
        if (panelX != this.panelX || panelY != this.panelY) {
            (findCachedView(R.id.recycler) as RecyclerView).scrollToPosition(0)
        }

        with(adapter) {
            // Clears any highlighted row and the chart label when the panel changes, and rebinds
            // only the rows that showed them.
            val selectedPackage = this.selectedPackage
            if (selectedPackage != null) {
                this.selectedPackage = null
                var index = -1
                var i = 0
                for (item in items) {
                    if (item.type == Item.TYPE_SCREEN_APP && (item.obj as PeriodValue).packageName == selectedPackage) {
                        index = i
                        break
                    }
                    i++
                }
                // Index 0 holds the header, so a matching app row always has an index of at least
                // 1.
                if (index > 0) {
                    notifyItemChanged(index)
                }
            }

            val header = header
            if (header != null && header.label != null) {
                header.label = null
                notifyItemChanged(0)
            }
        }
    }

    override fun shouldIntercept(): Boolean {
        return !loading
    }

    /**
     * Sets init before inflating, so later isInit checks in onPanelChanged and onShow pass once
     * the views exist.
     */
    override fun markInit() {
        init = true
        val view = LayoutInflater.from(context).inflate(R.layout.panel_screen_usage, this, false)
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        view.findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // First load for the default day; onShow reloads later.
        refreshUsageStats()
    }

    fun refreshUsageStats() {
        val appOpsManager =  //权限判断
            context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOpsManager.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
            context.packageName
        )

        // MODE_DEFAULT defers to the manifest permission check; any other mode grants access only
        // when it is MODE_ALLOWED.
        val hasPermission =
            if (mode == AppOpsManager.MODE_DEFAULT) context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
            else mode == AppOpsManager.MODE_ALLOWED

        // Without access the prompt is shown and the method returns, so rows from an earlier load
        // stay on screen.
        if (!hasPermission) {
            val cl = findCachedView(R.id.l_app_usage_permission) as ConstraintLayout
            cl.visibility = View.VISIBLE
            (findCachedView(R.id.l_app_usage_permission) as ConstraintLayout).setOnClickListener {
                //启动设置
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                // Needed because the panel's context may not be an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                // Tells EventBus subscribers that the user was sent to the usage access screen.
                EventBus.getDefault().post(UsageAccessRequestEvent())
            }
            return
        }

        // Access is present now, so a prompt left over from an earlier check is hidden.
        val cl = findCachedView(R.id.l_app_usage_permission) as ConstraintLayout
        if (cl.visibility == View.VISIBLE) {
            cl.visibility = View.GONE
        }

        AsyncTask.execute {
            // Minimum session length in milliseconds; a pair with a duration of 0 or less is
            // dropped.
            val beginRecordTime = 1L

            val usagesManager =
                context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val day = selectDay
            // Local midnight of the chosen day; the query covers the next 86,400,000 ms from
            // there.
            val beginTimeMillis = Calendar.getInstance().apply {
                set(Calendar.YEAR, day.year)
                set(Calendar.DAY_OF_YEAR, day.dayOfYear)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            val usageEvents = usagesManager.queryEvents(
                beginTimeMillis, beginTimeMillis + 24 *
                        60 * 60 * 1000
            )
            val event = UsageEvents.Event()
            var packageName: String
            var duration: Long
            var dayUsageTotal = 0L
            // Maps each package to the time it last came to the foreground and has no matching
            // background event yet.
            val pre = mutableMapOf<String, Long>()
            val usages = mutableListOf<PeriodValue>()

            while (usageEvents.hasNextEvent()) {
                if (usageEvents.getNextEvent(event)) {
                    // Events from launcher packages are skipped in both branches, so home screen
                    // time is never counted.
                    if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        packageName = event.packageName
                        if (packageName !in LauncherPackages.launcherPackages) {
                            DebugLog.log("Event2 = resume, ${event.timeStamp.formatTime()}, $packageName")
                            //前台
                            pre[packageName] = event.timeStamp
                            continue
                        }

                    } else if (event.eventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                        packageName = event.packageName
                        // A background event with no stored start, for example an app already in
                        // front at midnight, is skipped by the elvis continue.
                        if (packageName !in LauncherPackages.launcherPackages) {
                            DebugLog.log("Event2 = paused, ${event.timeStamp.formatTime()}, $packageName")
                            //后台
                            //记录本次数据
                            val startTime = pre.remove(packageName) ?: continue
                            duration = event.timeStamp - startTime
                            // Keeps durations from 1 ms up to just under 24 hours; anything else
                            // is thrown away before it reaches the totals.
                            if (duration < beginRecordTime || duration >= 24 * 60 * 60 * 1000) {
                                continue
                            }
                            usages.add(PeriodValue(packageName, startTime, duration))
                            // The header total includes every kept session, even for apps later
                            // dropped for using less than a minute.
                            dayUsageTotal += duration
                        }
                    }
                }
            }
            // Groups the sessions by package so that each package gets its own chart line and its
            // own row.
            val usagesByPackage = mutableMapOf<String, MutableList<PeriodValue>>()

            for (usage in usages) {
                if (!usagesByPackage.containsKey(usage.packageName)) {
                    usagesByPackage[usage.packageName] = mutableListOf()
                }
                usagesByPackage[usage.packageName]?.add(usage)
            }

            val res = mutableMapOf<String, List<Float>>()
            val c = Calendar.getInstance()

            for (entry in usagesByPackage) {
                val values = ArrayList<Float>()
                var total = 0
                // Builds 24 hourly points per package; a whole session counts in the hour in which
                // it started.
                for (hour in 0 until 24) {
                    val hourList = entry.value.filter {
                        c.timeInMillis = it.startTime
                        c[Calendar.HOUR_OF_DAY] == hour
                    }

                    total += hourList.map { it.endTime.toInt() }.sum()
                    val hourDuration = hourList.map { it.endTime.toInt() }.sum() / 3600000f
                    // Hours are capped at 1. For example, sessions of 30 and 45 minutes both
                    // starting at 9 give 4,500,000 / 3,600,000 = 1.25, stored as 1.0.
                    values.add(minOf(hourDuration, 1f))
                }

                // Apps used for less than a minute are left out
                if (total < 60000) {
                    continue
                }

                res[entry.key] = values
            }

            // Each row reuses PeriodValue with a start of 0 and the package's summed duration in
            // the endTime slot.
            val list = mutableListOf<Item>()
            for (entry in usagesByPackage) {
                var sum = 0
                entry.value.forEach {
                    sum += it.endTime.toInt()
                }

                // Same one-minute cutoff as the chart data, so the chart and the rows cover the
                // same packages.
                if (sum < 60000) {
                    continue
                }

                list.add(
                    Item(
                        Item.TYPE_SCREEN_APP,
                        PeriodValue(entry.key, 0, sum.toLong())
                    )
                )
            }

            // Sorted before the header goes in, so the header stays at index 0 and the first app
            // row is the longest.
            if (list.size > 1) {
                AppUtils.sortList(list, UsageComparator())
            }

            // The longest used app sets the scale of the usage bars
            val maxUsage = (list.firstOrNull()?.obj as? PeriodValue)?.endTime ?: Long.MAX_VALUE

            // Prepends the header with the day total and the hourly series; the adapter's header
            // getter relies on this position.
            list.add(
                0,
                (Item(
                    Item.TYPE_HEADER,
                    HeaderValue(
                        dayUsageTotal, res
                    )
                ))
            )

            // The finished list is handed over inside the posted block, so adapter.items is only
            // ever replaced there and never during the query.
            handler2.post {
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.maxUsage = maxUsage
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Once touchDirection is set during a move it is not reset by later moves, so the gesture
     * stays intercepted until up or cancel.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!shouldIntercept()) {
            return false
        }
        DebugLog.log("onInterceptTouchEvent:${ev.action}")
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each gesture starts undecided; the start point is stored for later moves and
                // forwarded to the host that HostRegistry finds.
                touchDirection = "NONE"
                downX = ev.x
                downY = ev.y
                HostRegistry.findHost(context)?.onPanelTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // Mostly sideways movement is always taken over, for example dx 40 and dy 10.
                if (abs(downX - ev.x) > abs(downY - ev.y)) {
                    //横向移动
                    touchDirection = "HORIZONTAL"
                } else {
                    // Vertical moves are taken only at an end of the list, so the RecyclerView
                    // keeps normal scrolling in between.
                    if (downY - ev.y < 0) {
                        //上滑
                        if (layoutManager.findFirstCompletelyVisibleItemPosition()== 0 || layoutManager.itemCount== 0) {
                            // Set when the finger has moved down the screen while the first row is
                            // fully visible or the list is empty.
                            touchDirection = "UP"
                        }
                        DebugLog.log("onInterceptTouchEvent:UP,$touchDirection,${layoutManager.findFirstCompletelyVisibleItemPosition()},${layoutManager.itemCount}")
                    } else if (downY - ev.y > 0) {
                        //下滑
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 || layoutManager.itemCount == 0) {
                            // Set when the finger has moved up the screen while the last row is
                            // fully visible or the list is empty.
                            touchDirection = "DOWN"
                        }
                        DebugLog.log("onInterceptTouchEvent:DOWN,$touchDirection")
                    }
                }
            }

            MotionEvent.ACTION_UP -> run {
                touchDirection = "NONE"
            }

            MotionEvent.ACTION_CANCEL -> {
                touchDirection = "NONE"
            }
        }
        // Returning true makes the panel take the rest of the gesture from the list.
        return when (touchDirection) {
            "HORIZONTAL" -> true
            "UP" -> true
            "DOWN" -> true
            else -> false
        }
    }

    private fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        // A null result is not cached in effect, so a missing id is looked up again on every call.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }

        return view
    }

    /**
     * Formats epoch milliseconds for debug logs only.
     */
    private fun Long.formatTime(): String = timeFormat.format(this)

    /**
     * Every time the panel is shown again it resets to today; before init it does nothing.
     */
    override fun onShow() {
        if (!isInit()) {
            return
        }

        selectDay = LocalDate.now()
        refreshUsageStats()
    }

    /**
     * Binds the header at position 0 and the app rows after it, and keeps the row selection shared
     * with the header chart.
     */
    private inner class UsageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = mutableListOf<Item>()
        var selectedPackage: String? = null
        /**
         * Usage of the top row; each bar is endTime divided by this, so with a top of 2 h a 30 min
         * app fills 0.25.
         */
        var maxUsage: Long = 0

        /**
         * Null while the list is empty or when the first item is not a header.
         */
        val header: HeaderValue?
            get() = items.firstOrNull()?.obj as? HeaderValue

        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }

        /**
         * Any view type other than the header gets the app row layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == Item.TYPE_HEADER) {
                val inflate =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_usage_header, parent, false)
                HeaderHolder(inflate)
            } else {
                val inflate =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_usage_app, parent, false)
                AppHolder(inflate)
            }
        }

        override fun getItemCount() = items.size
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val context = holder.itemView.context
            val entity = items[position].obj
            val type = items[position].type

            if (type == Item.TYPE_HEADER) {
                val headerValue = entity as HeaderValue
                holder.itemView.findViewById<SmoothLineChart>(R.id.screen_view)!!.setData(headerValue.series)
                // The chart is given the selected package name, or null for none.
                holder.itemView.findViewById<SmoothLineChart>(R.id.screen_view)!!.setSelectPkg(headerValue.label)

                holder.itemView.findViewById<TextView>(R.id.tv_value)!!.text =
                    TimeUtils.formatCountdown(context, headerValue.timestamp)

                // Compared on each bind, so the label reads Today only while selectDay matches the
                // current date.
                if (selectDay == LocalDate.now()) {
                    holder.itemView.findViewById<TextView>(R.id.tv_value_date)!!.text = "Today"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_value_date)!!.text =
                        selectDay.format(dateFormat)
                }

                // Index 0 starts the week load, 1 moves one day forward and 2 moves one day back;
                // see ActionClickListener.
                holder.itemView.findViewById<TextView>(R.id.tv_value_date)!!.setOnClickListener(ActionClickListener(0))
                holder.itemView.findViewById<ImageView>(R.id.iv_date_next)!!.setOnClickListener(ActionClickListener(1))
                holder.itemView.findViewById<ImageView>(R.id.iv_date_prev)!!.setOnClickListener(ActionClickListener(2))

            } else if (type == Item.TYPE_SCREEN_APP) {
                val usage = entity as PeriodValue
                val pkg = usage.packageName
                val p = context.packageManager
                var info: ApplicationInfo? = null

                // A package that cannot be resolved leaves info null and falls back to the
                // placeholder name and icon.
                try {
                    info = p.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
                } catch (e: java.lang.Exception) {
                }

                with(holder.itemView) {
                    // Row highlight follows the shared selection, so every rebind shows the
                    // current choice.
                    isSelected = pkg == selectedPackage
                    if (info != null) {
                        val appName = info.loadLabel(p).toString()
                        val appIcon = info.loadIcon(p)
                        findViewById<TextView>(R.id.tv_app_name)!!.text = appName
                        findViewById<ImageView>(R.id.iv_app_icon)!!.setImageDrawable(appIcon)
                    } else {
                        findViewById<TextView>(R.id.tv_app_name)!!.text = "unknown"
                        findViewById<ImageView>(R.id.iv_app_icon)!!.setImageResource(R.drawable.ic_launcher)
                    }
                    findViewById<TextView>(R.id.tv_usage)!!.text =
                        TimeUtils.formatCountdown(context, usage.endTime)

                    with(findViewById<ScreenUsageView>(R.id.pb_screen_usage)!!) {
                        setUsage(
                            usage.endTime * 1f / maxUsage,
                            ColorUtils.getAppColor(context, pkg)
                        )
                    }
                }

                // Tapping the selected row again clears the choice; the chart label follows and
                // all rows rebind to update their highlight.
                holder.itemView.setOnClickListener {
                    selectedPackage = if (selectedPackage == pkg) null else pkg
                    header?.label = selectedPackage
                    notifyItemChanged(0)
                    notifyDataSetChanged()
                }
            }
        }

        private inner class ActionClickListener(val index: Int) : View.OnClickListener {
            override fun onClick(v: View) {
                when (index) {
                    0 -> {
                        loading = true
                        // Sets loading first so the panel stops intercepting touches while
                        // WeekLoader runs.
                        AsyncTask.execute (WeekLoader(this@ScreenUsagePanel))
                    }

                    1 -> {
                        // No bounds are checked here; each step reloads that day through
                        // refreshUsageStats.
                        selectDay = selectDay.plusDays(1)
                        refreshUsageStats()
                    }

                    2 -> {
                        selectDay = selectDay.minusDays(1)
                        refreshUsageStats()
                    }
                }
            }
        }

        private inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)

        private inner class AppHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
