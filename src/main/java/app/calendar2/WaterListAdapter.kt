/*
 * Lists water-intake records in a RecyclerView, one row per WaterObj, each showing an amount, a
 * time and a cup icon. setItems wraps the records as Item entries. The companion's bindViewHolder
 * fills a row and attaches a long-press delete that works on the list passed in. A delete removes
 * the record from DataRepository, drops the row, and 300 ms later posts a PayloadHolder event on
 * the default EventBus.
 */
package app.calendar2

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.data.repo.DataRepository
import app.overlay.ripple.ParticleOverlay
import app.overlay.PanelHolder
import app.util.holder.PayloadHolder
import com.lorlefen.controller.R
import com.lorlefen.controller.db.WaterObj
import com.lorlefen.controller.objs.Item
import app.util.AppUtils
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Locale

class WaterListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every entry is TYPE_WATER, so one view type and the item_water layout serve all rows.
     */
    private val items: MutableList<Item> = mutableListOf()
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Replaces the whole list without notifying RecyclerView, so the caller must refresh the view.
     */
    fun setItems(list: List<WaterObj>) {
        items.clear()
        items.addAll(list.map {
            Item(Item.TYPE_WATER, it)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_water, parent, false)
        return WaterViewHolder(itemView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        WaterViewBinder.bindViewHolder(handler, this, holder, items, position)
    }

    class WaterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object WaterViewBinder {
        /**
         * Returns the companion object itself.
         */
        val binder get() = this
        /**
         * Reads the WaterObj at position. It shows the quantity followed by "ml", the creation
         * time as 24-hour hours and minutes, and one icon for each of the six known types; any
         * other type sets no image.
         */
        fun bindViewHolder(handler: Handler, adapter: RecyclerView.Adapter<*>, holder: RecyclerView.ViewHolder, items: MutableList<Item>, position: Int) {
            // A new formatter is built on each bind, in the default locale. A createTime of 9:05
            // pm shows as 21:05.
            val format = SimpleDateFormat("HH:mm", Locale.getDefault())
            val obj = items[position].obj as WaterObj
            val itemView = holder.itemView

            itemView.findViewById<TextView>(R.id.tv_quantity).text = "${obj.quantity} ml"
            itemView.findViewById<TextView>(R.id.tv_time).text =
                format.format(obj.createTime)
            when (obj.type) {
                WaterObj.TYPE_100 -> {
                    itemView.findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.ic_water_100)
                }
                WaterObj.TYPE_200 -> {
                    itemView.findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.ic_water_200)
                }
                WaterObj.TYPE_300 -> {
                    itemView.findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.ic_water_300)
                }
                WaterObj.TYPE_400 -> {
                    itemView.findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.ic_water_400)
                }
                WaterObj.TYPE_500 -> {
                    itemView.findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.ic_water_500)
                }
                WaterObj.TYPE_1000 -> {
                    itemView.findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.ic_water_1000)
                }
            }

            // Returns true to consume the press. deleteIt is built on each long press and captures
            // this binding's obj, holder and list; the repository delete runs before the row is
            // removed.
            itemView.setOnLongClickListener { v ->
                val deleteIt: (View) -> Unit = {
                    DataRepository.instance.deleteWater(obj)
                    items.removeAt(holder.adapterPosition)
                    adapter.notifyItemRemoved(holder.adapterPosition)
                    handler.postDelayed({
                        // After 300 ms, the row view is made visible again. The posted
                        // PayloadHolder carries the class of the row's context.
                        if (it.visibility != VISIBLE) {
                            it.visibility = VISIBLE
                        }
                        EventBus.getDefault().post(PayloadHolder(v.context.javaClass))
                    }, 300)
                }

                // An Activity context shows a one-entry dialog. Elsewhere the shared panel is
                // used, and nothing happens when PanelHolder.current is null.
                if (v.context is Activity) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(v.context)
                    val deleteText = "Delete"
                    // This local array shadows the items parameter; deleteIt still captures the
                    // outer list.
                    val items: Array<CharSequence> = arrayOf(deleteText)
                    builder.setItems(items, DialogInterface.OnClickListener { dialog, which ->
                        if (which == 0) {
                            // Only the first entry, Delete, starts the removal.
                            deleteIt(itemView)
                        }
                    })
                    builder.show()
                } else {
                    PanelHolder.current?.setup(v, listOf("Delete")) { index ->
                        val root = AppUtils.findRootLayout(v)
                        val particle = ParticleOverlay(v.context)
                        // The overlay covers the root and is removed once the
                        // burst finishes, just before the delete.
                        root?.addView(particle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        particle.burstView(itemView) { overlay ->
                            root?.removeView(overlay)
                            deleteIt(itemView)
                        }
                    }
                }
                true
            }
        }
    }
}
