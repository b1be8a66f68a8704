/*
 * Shows to-do entries grouped under day headers in a RecyclerView, and wires each row to toggle,
 * delete and open actions. setItemsByDay flattens a day-keyed map into one list of section Items
 * and to-do Items. getItemViewType, onCreateViewHolder and onBindViewHolder then read that list by
 * position. To-do rows are filled by the companion's bind, which other adapters can call with
 * their own list and with a flag that turns the done toggle off. Subclasses choose the to-do row
 * layout through getLayoutId, and a Handler on the main looper delays the events sent after a done
 * tap or a delete.
 */
package app.calendar2

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.cron.picker.CronPicker
import app.cron.picker.TimeUtils
import app.cron.picker.ToastUtils
import app.cron.picker.ViewUtils
import app.data.repo.DataRepository
import app.overlay.ripple.ParticleOverlay
import app.overlay.PanelHolder
import app.util.holder.TargetHolder
import com.lorlefen.controller.R
import com.lorlefen.controller.db.TodoObj
import com.lorlefen.controller.objs.Item
import app.util.AppUtils
import org.greenrobot.eventbus.EventBus
import org.quartz.CronExpression

/**
 * Subclasses supply only the to-do row layout. itemClick is given to every to-do row and fires on
 * a plain tap.
 */
abstract class ItemListAdapter(private val context: Context,
                               private val itemClick: (TodoObj) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flat list of headers and entries, indexed by adapter position. The delete action in bind
     * removes rows from this same list.
     */
    private val items: MutableList<Item> = mutableListOf()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Keys become header text as follows: 1 gives "Tomorrow", 2 gives "Upcoming" and any other key
     * gives "Today". Sections follow the map's key iteration order. A key whose list is empty or
     * null still gets its header. The new list is built in full before items is replaced, and
     * nothing here notifies RecyclerView, so the caller must trigger a refresh.
     */
    fun setItemsByDay(list: Map<Int, List<TodoObj>>) {
        val newList = mutableListOf<Item>()

        list.keys.forEach {
            newList.add(
                Item(
                    Item.TYPE_SECTION, when (it) {
                        1 -> {
                            "Tomorrow"
                        }
                        2 -> {
                            "Upcoming"
                        }
                        else -> {
                            "Today"
                        }
                    }
                )
            )

            list[it]?.forEach { obj ->
                newList.add(Item(Item.TYPE_TODO, obj))
            }
        }

        items.clear()
        items.addAll(newList)
    }

    /**
     * Section rows need no layout. A plain TextView is built in code, with 16 dp start padding
     * under an Activity context and 2 dp otherwise.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == Item.TYPE_SECTION) {
        val textView = TextView(context).apply {
            setTextColor(0x99ffffff.toInt())
            textSize = 14f
            setPadding(if (context is Activity) AppUtils.dpToPx(16, context) else AppUtils.dpToPx(2, context), 0, 0, 0)
        }
        ItemViewHolder(textView)
    } else {
        // To-do rows inflate the subclass layout. bind expects it to hold tv_content, iv_done,
        // v_delete_line, rl_cron, tv_date and tv_cron; iv_delete may be absent.
        val itemView = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        ItemViewHolder(itemView)
    }

    abstract fun getLayoutId(): Int

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (items[position].type) {
            Item.TYPE_SECTION -> {
                (holder.itemView as TextView).text = items[position].obj as String
            }
            Item.TYPE_TODO -> {
                // Passes true, so tapping the done icon changes the entry's state.
                ItemViewBinder.bind(handler, this, holder, items, position, true, itemClick)
            }
        }
    }

    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int = items[position].type

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object ItemViewBinder {
        /**
         * Fills one to-do row and installs its listeners. The listeners capture obj and holder,
         * and they read holder.adapterPosition when tapped rather than when bound. When done is
         * false, the done icon only shows a toast.
         */
        fun bind(handler: Handler,
                 adapter: RecyclerView.Adapter<*>,
                 holder: RecyclerView.ViewHolder,
                 items: MutableList<Item>,
                 position: Int,
                 done: Boolean,
                 itemClick: (TodoObj) -> Unit) {
            val itemView = holder.itemView
            val context = itemView.context
            val obj = items[position].obj as TodoObj

            itemView.findViewById<TextView>(R.id.tv_content).text = ViewUtils.trimNewlines(obj.content)

            // A done value of 0 means open. Any other value shows the done icon, dims the text to
            // 0.7 alpha and shows the strike line view.
            if (obj.done == 0) {
                itemView.findViewById<ImageView>(R.id.iv_done).setImageResource(R.drawable.ic_todo_undone)
                itemView.findViewById<TextView>(R.id.tv_content).alpha = 1.0f
                // Sets the text paint flags to LINEAR_TEXT_FLAG alone. The done branch leaves the
                // flags as they are and uses v_delete_line for the strike.
                itemView.findViewById<TextView>(R.id.tv_content).paint.flags = Paint.LINEAR_TEXT_FLAG
                itemView.findViewById<View>(R.id.v_delete_line).visibility = GONE
                itemView.findViewById<ImageView>(R.id.iv_delete)?.visibility = GONE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_done).setImageResource(R.drawable.ic_todo_done)
                itemView.findViewById<TextView>(R.id.tv_content).alpha = 0.7f
                itemView.findViewById<View>(R.id.v_delete_line).visibility = VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_delete)?.visibility = VISIBLE
            }

            val rl_cron: View = itemView.findViewById(R.id.rl_cron)
            val cron = obj.cron
            // The repeat area shows only for a cron string that Quartz accepts; a null or invalid
            // string hides it.
            if (cron == null || !CronExpression.isValidExpression(cron)) {
                rl_cron.visibility = GONE
            } else {
                rl_cron.visibility = VISIBLE
                if (rl_cron is ViewGroup) {
                    val tv_date: TextView = itemView.findViewById(R.id.tv_date)
                    val tv_cron: TextView = itemView.findViewById(R.id.tv_cron)

                    // The next run is computed from the cron string and the entry's lastCronTime,
                    // then turned into display text by TimeUtils.formatDateSmart.
                    val nextDate = TimeUtils.nextCronDate(cron, obj.lastCronTime)
                    val nextText = TimeUtils.formatDateSmart(context, nextDate.time)

                    tv_date.text = nextText

                    // Made visible first, so only REPEAT_NONE hides the repeat label. The daily,
                    // weekly, monthly and yearly types set its text from string resources.
                    tv_cron.visibility = VISIBLE

                    val selected = CronPicker.HELPER.getRepeatType(cron)
                    when {
                        selected == CronPicker.HELPER.REPEAT_NONE -> {
                            tv_cron.visibility = GONE
                        }
                        selected == CronPicker.HELPER.REPEAT_DAILY -> {
                            tv_cron.text = context.resources.getString(R.string.daily)
                        }
                        selected == CronPicker.HELPER.REPEAT_WEEKLY -> {
                            tv_cron.text = context.resources.getString(R.string.weekly)
                        }
                        selected == CronPicker.HELPER.REPEAT_MONTHLY -> {
                            tv_cron.text = context.resources.getString(R.string.monthly)
                        }
                        selected == CronPicker.HELPER.REPEAT_YEARLY -> {
                            tv_cron.text = context.resources.getString(R.string.yearly)
                        }
                    }
                }
            }

            // A done tap saves the changed entry and redraws only this row. 300 ms later it posts
            // EventPostTask on the main handler.
            itemView.findViewById<ImageView>(R.id.iv_done).setOnClickListener {
                if (done) {
                    obj.handleDone()
                    DataRepository.instance.saveTodo(obj)
                    adapter.notifyItemChanged(holder.adapterPosition)
                    handler.postDelayed(EventPostTask.INSTANCE, 300)
                } else {
                    ToastUtils.showToast("Could not done here")
                }
            }

            // Shared by the delete icon and both long-press paths. Status 0 becomes 1 and is
            // saved, status 1 is deleted from the repository, and any other status only drops the
            // row from the list.
            val deleteIt: (View) -> Unit = deleteIt@{
                // A row already removed (a second tap before its animation ends) has no position.
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@deleteIt
                // holder.adapterPosition is read again after removeAt. It still names the removed
                // row, because RecyclerView learns of the change only at notifyItemRemoved.
                items.removeAt(holder.adapterPosition)
                if (obj.status == 0) {
                    obj.status = 1
                    DataRepository.instance.saveTodo(obj)
                    adapter.notifyItemRemoved(holder.adapterPosition)
                } else if (obj.status == 1) {
                    DataRepository.instance.deleteTodo(obj)
                    adapter.notifyItemRemoved(holder.adapterPosition)
                } else {
                    adapter.notifyItemRemoved(holder.adapterPosition)
                }

                // After 300 ms, the view that was acted on is made visible again and a
                // TargetHolder event is posted to the default EventBus.
                handler.postDelayed({
                    if (it.visibility != VISIBLE) {
                        it.visibility = VISIBLE
                    }
                    EventBus.getDefault().post(TargetHolder(""))
                }, 300)
            }
            itemView.findViewById<ImageView>(R.id.iv_delete)?.setOnClickListener {
                deleteIt(it)
            }

            itemView.setOnClickListener {
                itemClick(obj)
            }
            // Returns true to consume the long press. An Activity context gets a dialog; any other
            // context uses the shared panel, and nothing happens when PanelHolder.current is null.
            itemView.setOnLongClickListener { v ->
                if (context is Activity) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                    // This local array shadows the items parameter. deleteIt still captures the
                    // outer list.
                    val items: Array<CharSequence> = arrayOf("Delete")
                    // The dialog has a single entry, so any selection deletes.
                    builder.setItems(items, DialogInterface.OnClickListener { dialog, which ->
                        deleteIt(v)
                    })
                    builder.show()
                } else {
                    PanelHolder.current?.setup(v, listOf("Delete")) { index ->
                        context.let {
                            val root = AppUtils.findRootLayout(v)
                            val particle = ParticleOverlay(it)
                            // The particle overlay fills the root. It is
                            // removed before the delete runs.
                            root?.addView(particle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            particle.burstView(itemView) { overlay ->
                                root?.removeView(overlay)
                                deleteIt(v)
                            }
                        }
                    }
                }
                true
            }
        }
    }
}
