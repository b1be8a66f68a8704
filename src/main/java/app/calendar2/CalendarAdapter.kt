package app.calendar2

import android.content.Intent
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.repo.SettingsStore
import app.util.holder.FlagHolder
import com.lorlefen.controller.CountdownOverlayActivity
import com.lorlefen.controller.R
import com.lorlefen.controller.TodoActivity
import com.lorlefen.controller.db.CountdownObj
import com.lorlefen.controller.objs.Item
import org.greenrobot.eventbus.EventBus
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * The only holder type is a plain wrapper, so every branch finds its views through itemView when
 * it binds.
 */
class CalendarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    /**
     * Public and mutable so owners can fill it; position indexes here must match what was last
     * reported through notify calls.
     */
    val items: MutableList<Item> = mutableListOf()
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the adapter must
     * be created on a thread that has one, normally the main thread.
     */
    private val handler: Handler = Handler()


    class CalendarViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any unknown type falls through to the section layout, and the section branch casts
        // itemView to TextView, so that layout's root must be a TextView.
        val layoutId = when {
            viewType == Item.TYPE_HEADER -> R.layout.row_calendar_header
            viewType == Item.TYPE_TODO -> R.layout.row_calendar_todo
            viewType == Item.TYPE_COUNT_DOWN -> R.layout.item_countdown
            viewType == Item.TYPE_WATER -> R.layout.row_calendar_water
            else -> R.layout.row_section //Item.TYPE_SECTION
        }
        val itemView = LayoutInflater.from(parent.context)
                .inflate(layoutId, parent, false)
        return CalendarViewHolder(itemView,)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = items[position].obj
        val itemType = items[position].type
        if (itemType == Item.TYPE_HEADER) {
            val header = itemData as HeaderData
            val todoNum = header.todoNum
            val waterNum = header.waterNum
            val stepNum = header.stepNum
            val headerStr = "This day you have $todoNum todo, " +
                            "Drink $waterNum ml water and walked $stepNum steps"
            // Highlight the numbers in the summary
            val spannableStr = SpannableStringBuilder(headerStr)
            var startOff = headerStr.indexOf("$todoNum todo")
            var endOff = startOff + ("$todoNum todo").length
            spannableStr.setSpan(ForegroundColorSpan(
                    SettingsStore.instance.getAccentColor(holder.itemView.context)), startOff, endOff, 0)

            // indexOf returns the first match, so spans can land on an earlier identical substring
            // if the values overlap in text.
            startOff = headerStr.indexOf("$waterNum ml")
            endOff = startOff + ("$waterNum ml").length
            spannableStr.setSpan(ForegroundColorSpan(
                    SettingsStore.instance.getWaterFgColor(holder.itemView.context)),
                    startOff, endOff, 0)

            startOff = headerStr.indexOf("$stepNum steps")
            endOff = startOff + ("$stepNum steps").length
            spannableStr.setSpan(ForegroundColorSpan(
                    SettingsStore.instance.getAccentColor(holder.itemView.context)), startOff, endOff, 0)

            holder.itemView.findViewById<TextView>(R.id.tv_summary).text = spannableStr

            holder.itemView.findViewById<TextView>(R.id.tv_date).text = header.date.format(dateFormat)
        } else if (itemType == Item.TYPE_SECTION) {
            (holder.itemView as TextView).text = "$itemData"
        } else if (itemType == Item.TYPE_TODO) {
            ItemListAdapter.bind(handler, this, holder, items, position, false) { todoObj ->
                val intent = Intent(holder.itemView.context, TodoActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                TodoActivity.getIdKey()
                intent.putExtra("id", todoObj.id)
                holder.itemView.context.startActivity(intent)
                // After the launch, a FlagHolder(false) is broadcast on the default EventBus for
                // any registered subscriber.
                EventBus.getDefault().post(FlagHolder(false))
            }
        } else if (itemType == Item.TYPE_COUNT_DOWN) {
            CountdownAdapter.bindData(handler, this, holder, items, position) { item ->
                val intent = Intent(holder.itemView.context, CountdownOverlayActivity::class.java)
                // CLEAR_TASK together with NEW_TASK starts the overlay in a fresh task, clearing
                // whatever that task held.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                CountdownOverlayActivity.idKey()
                // The item is cast to CountdownObj, so countdown rows must carry that type in obj.
                intent.putExtra("id", (item.obj as CountdownObj).id)
                holder.itemView.context.startActivity(intent)
                EventBus.getDefault().post(FlagHolder(false))
            }
        } else if (itemType == Item.TYPE_WATER) {
            WaterListAdapter.binder.bindViewHolder(handler, this, holder, items, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type returned here is the viewType that onCreateViewHolder receives.
        return items[position].type
    }

    /**
     * The date is shown as yyyy-MM-dd through dateFormat.
     */
    data class HeaderData(val date: LocalDate, val todoNum: String, val waterNum: String, val stepNum: String)
}
