/*
 * Shows countdown records in a RecyclerView and labels each row from its cron schedule: "Today",
 * the time remaining, or a dimmed, struck-through past date. setItems replaces the backing list,
 * and the shared bindData routine fills each row and wires its click and long-click. A long press
 * offers Delete, after which toggleStatus removes the row and either marks the record status 1 and
 * saves it, or deletes it from the repository. About 300 ms later a RefreshEvent is posted on the
 * main looper. Subclasses supply only the row layout.
 */
package app.calendar2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.cron.picker.TimeUtils
import app.cron.picker.ViewUtils
import app.data.repo.DataRepository
import app.events.RefreshEvent
import app.overlay.ripple.ParticleOverlay
import app.overlay.PanelHolder
import app.util.AppUtils
import com.lorlefen.controller.CountdownActivity
import com.lorlefen.controller.R
import com.lorlefen.controller.db.CountdownObj
import com.lorlefen.controller.objs.Item
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

abstract class CountdownAdapter(context: Context, private val onItemClick: (Item) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<Item>()
    private val mainHandler = Handler(Looper.getMainLooper())

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Old rows are dropped first, so the list then holds exactly one TYPE_COUNT_DOWN Item per
     * record in data.
     */
    fun setItems(data: List<CountdownObj>) {
        items.clear()
        items.addAll(data.map { Item(Item.TYPE_COUNT_DOWN, it) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        return ItemViewHolder(view)
    }

    /**
     * The returned layout must contain tv_emoji, tv_content, tv_time and v_delete_line, because
     * bindData looks each of them up by id.
     */
    protected abstract fun getLayoutId(): Int

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { bindData(mainHandler, this, holder, items, position, onItemClick) }

    companion object {
        /**
         * Takes the handler, adapter and list as parameters instead of reading instance state; it
         * mutates the list and notifies the adapter when a row is removed.
         */
        fun bindData(mainHandler: Handler, adapter: RecyclerView.Adapter<*>, holder: RecyclerView.ViewHolder, items: MutableList<Item>, position: Int, onItemClick: (Item) -> Unit) {
            // runBlocking makes the withContext(Dispatchers.IO) call below hold the binding thread
            // until the formatted date is ready.
            runBlocking {
                val context = holder.itemView.context
                val item = items[position]
                val countdownObj = item.obj as CountdownObj
                with(holder.itemView) {
                    val icon = countdownObj.icon
                    if (icon.isNullOrBlank()) {
                        findViewById<TextView>(R.id.tv_emoji).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_emoji).text = icon
                        findViewById<TextView>(R.id.tv_emoji).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_content).text = ViewUtils.trimNewlines(countdownObj.content)
                    // Inside CountdownActivity rows get the bordered background; anywhere else
                    // they get the dialog-style one.
                    setBackgroundResource(if (context is CountdownActivity) R.drawable.sp_m_background_border else R.drawable.sp_dialog_background)

                    try {
                        val todayMillis = TimeUtils.todayStartMillis()
                        // Searching from one millisecond before midnight lets a firing at exactly
                        // midnight today count as today; a result earlier than todayMillis is
                        // treated as expired.
                        val lastTime = TimeUtils.nextScheduledTime(countdownObj.cron, todayMillis - 1)

                        if (lastTime.time >= todayMillis) {
                            // 86_400_000 ms is one day, so a firing at 15:00 today falls in
                            // [todayMillis, todayMillis + 86_400_000), reads "Today" and marks the
                            // row selected.
                            if (lastTime.time < todayMillis + 86_400_000L) {
                                this.alpha = 1.0f
                                findViewById<View>(R.id.v_delete_line).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_time).text = "Today"
                                isSelected = true
                            } else {
                                this.alpha = 1.0f
                                findViewById<View>(R.id.v_delete_line).visibility = View.GONE
                                // Remaining time is measured from now rather than from midnight; a
                                // firing 50 hours away formats 180_000_000 ms.
                                findViewById<TextView>(R.id.tv_time).text = TimeUtils.formatDurationShort(context, lastTime.time - System.currentTimeMillis())
                                isSelected = false
                            }
                        } else {
                            // Expired rows are dimmed to 60% opacity, show the strike line, and
                            // display an absolute date instead of a duration.
                            this.alpha = 0.6f
                            findViewById<View>(R.id.v_delete_line).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_time).text = withContext(Dispatchers.IO) { TimeUtils.formatDateTime(context, lastTime.time) }
                            isSelected = false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The row is removed from the list before notifyItemRemoved. Status 0 becomes
                    // 1 and is saved, status 1 is deleted from the repository, and any other
                    // status only leaves the view. The delayed task makes the anchor visible again
                    // and posts a RefreshEvent.
                    fun toggleStatus(anchor: View) {
                        items.removeAt(holder.adapterPosition)
                        if (countdownObj.status == 0) {
                            countdownObj.status = 1
                            DataRepository.instance.saveCountdown(countdownObj)
                            adapter.notifyItemRemoved(holder.adapterPosition)
                        } else if (countdownObj.status == 1) {
                            DataRepository.instance.deleteCountdown(countdownObj)
                            adapter.notifyItemRemoved(holder.adapterPosition)
                        } else {
                            adapter.notifyItemRemoved(holder.adapterPosition)
                        }
                        mainHandler.postDelayed({ if (anchor.visibility != View.VISIBLE) anchor.visibility = View.VISIBLE; EventBus.getDefault().post(RefreshEvent("")) }, 300)
                    }

                    // Reads adapterPosition at click time, not the bound position, because rows
                    // shift after removals.
                    setOnClickListener { onItemClick(items[holder.adapterPosition]) }
                    setOnLongClickListener { anchor ->
                        if (context !is Activity) {
                            PanelHolder.current?.setup(anchor, listOf("Delete")) { _ ->
                                val swipePanelView = AppUtils.findSwipePanel(anchor)
                                val overlay = ParticleOverlay(context)
                                swipePanelView?.addView(overlay, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                                // When the burst ends, the overlay removes itself and the anchor
                                // is hidden; toggleStatus later restores the anchor's visibility
                                // so the recycled view shows again.
                                overlay.burstView(this) { anchor.visibility = View.GONE; swipePanelView?.removeView(it); toggleStatus(anchor) }
                            }
                        } else {
                            AlertDialog.Builder(context).setItems(arrayOf("Delete")) { _, _ -> toggleStatus(anchor) }.show()
                        }
                        // Returning true consumes the long press, so no click follows it.
                        true
                    }
                }
            }
        }
    }

    /**
     * The count follows the list, including rows removed by toggleStatus.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
