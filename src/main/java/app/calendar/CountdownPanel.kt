/*
 * Shows the countdown list in a panel. markInit inflates the layout, wires the add button and sets
 * up the RecyclerView. loadItems reads the countdowns on a background thread and hands them to the
 * adapter. Tapping an item opens the "countdown" overlay for that item's CountdownObj. The list
 * reloads on onShow and on SourceHolder events from other sources, and these entry points return
 * early until isInit is set. onInterceptTouchEvent decides when a drag belongs to the panel rather
 * than to the list.
 */
package app.calendar

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar2.CountdownAdapter
import app.cron.picker.DebugLog
import app.data.repo.DataRepository
import app.data.repo.SettingsStore
import app.notification.EventLogger
import app.notification.Overlay
import app.util.holder.FlagHolder
import app.util.holder.SourceHolder
import app.dialog.SpacingDecoration
import app.util.AppUtils
import app.dialog.HostRegistry.findHost
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lorlefen.controller.CountdownOverlayActivity
import com.lorlefen.controller.R
import com.lorlefen.controller.db.CountdownObj
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class CountdownPanel(context: Context) : BasePanel(context) {

    /**
     * The click lambda casts each item's obj to CountdownObj, so every item the adapter holds must
     * carry one.
     */
    val adapter = object : CountdownAdapter(context, {
        val obj = it.obj as CountdownObj
        Overlay.show("countdown", this@CountdownPanel, R.layout.countdown_card,
            CountdownItemBinder(this@CountdownPanel, obj))
    }) {
        override fun getLayoutId(): Int {
            return R.layout.countdown_item
        }
    }

    val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    /**
     * Lazy id-to-view cache behind findCachedView. A lookup that found nothing is stored as null
     * and retried on the next call, because a null entry reads the same as a missing one.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if(viewCache == null)
            viewCache = HashMap()

        var view = viewCache!![id]
        if(view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun markInit() {
        isInit = true

        val layout = LayoutInflater.from(context).inflate(R.layout.countdown_fragment, this, false)
        this.addView(layout)

        val fl = layout.findViewById<FloatingActionButton>(R.id.fl_add)
        fl.backgroundTintList = ColorStateList.valueOf(
            SettingsStore.instance.getAccentColor(context)
        )

        val btn = layout.findViewById<FloatingActionButton>(R.id.fl_add)
        btn.setOnClickListener {
            val intent = Intent(context, CountdownOverlayActivity::class.java)
            // The panel's context need not be an Activity, and starting an activity from a
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            CountdownOverlayActivity.idKey()
            intent.putExtra("id", 0L)
            context.startActivity(intent)

            EventBus.getDefault().post(FlagHolder(false))
            EventLogger.logEvent("count_down_add", null)
        }

        val recycler = layout.findViewById<RecyclerView>(R.id.recycler)
        setupRecycler(recycler)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SourceHolder) {
        if(!isInit) {
            return
        }

        // Reload unless the change came from this panel
        if(event.source != CountdownPanel::class.java.name) {
            loadItems()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if(!super.shouldIntercept()) {
            return false
        }

        DebugLog.logInfo("onInterceptTouchEvent:" + ev.action)
        when(ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // touchDirection, downX and downY persist between calls. The down point is
                // recorded here, and a direction set during a move stays until the next down, up
                // or cancel.
                touchDirection = "NONE"
                downX = ev.x
                downY = ev.y

                val host = findHost(context)
                host?.onPanelTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                when {
                    // The cases are tried in order. A mostly horizontal drag claims the gesture
                    // first. Otherwise a vertical drag claims it only at the matching end of the
                    // list, or when the list is empty, so the RecyclerView keeps its own
                    // scrolling.
                    abs(downX - ev.x) > abs(downY - ev.y) -> {
                        touchDirection = "HORIZONTAL"
                    }

                    downY - ev.y < 0 -> { // Scroll up
                        DebugLog.logInfo("shouldIntercept 2")

                        // Here ev.y is below downY, and the panel takes over only if item 0 is
                        // fully visible.
                        val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                        if (first == 0  // Top
                            || layoutManager.itemCount == 0   // Empty
                        ) {
                            touchDirection = "UP"
                        }
                    }

                    downY - ev.y > 0 -> { // Scroll down
                        DebugLog.logInfo("shouldIntercept 3")

                        // Here ev.y is above downY, and the panel takes over only if the last item
                        // is fully visible.
                        val last = layoutManager.findLastCompletelyVisibleItemPosition()
                        if (last == layoutManager.itemCount - 1       // Bottom
                            || layoutManager.itemCount == 0          // Empty
                        ) {
                            touchDirection = "DOWN"
                        }
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                touchDirection = "NONE"
            }

            MotionEvent.ACTION_UP -> {
                touchDirection = "NONE"
            }
        }

        // Returning true makes the panel take the rest of the gesture. After that, standard
        // ViewGroup behaviour stops calling this method until the next gesture starts.
        return touchDirection == "HORIZONTAL"
                || touchDirection == "UP"
                || touchDirection == "DOWN"
    }

    private fun setupRecycler(recycler: RecyclerView) {
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter

        val gap = AppUtils.dpToPx(8, context)
        recycler.addItemDecoration(SpacingDecoration(gap))

        loadItems()
    }

    override fun onShow() {
        if(!isInit) {
            return
        }

        loadItems()
    }

    override fun onStop() {
        if(!isInit) {
            return
        }

        // Hands the countdown overlay CountdownRefresh, whose invoke does nothing.
        Overlay.update("countdown", CountdownRefresh)
    }



    private fun loadItems() {
        // The repository read runs off the main thread, and the view updates are posted back
        // through handler2.
        AsyncTask.execute {
            val items = DataRepository.instance.getCountdownsByStatus(0, false)
            handler2.post {
                // tv_empty is shown only for an empty result. setItems and notifyDataSetChanged
                // then redraw the whole list.
                if(items.isEmpty()) {
                    (findCachedView(R.id.tv_empty) as TextView).visibility = View.VISIBLE
                }
                else {
                    (findCachedView(R.id.tv_empty) as TextView).visibility = View.GONE
                }
                adapter.setItems(items)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
