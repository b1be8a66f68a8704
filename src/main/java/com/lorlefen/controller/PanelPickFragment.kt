/*
 * Lets the user pick a panel type from a list in which each row shows a preview of that panel.
 * onViewCreated attaches PanelAdapter with PanelPickLambda(this) as its onItemClick and fills it
 * with one panel row per entry from AppUtils.getPanels(). When a row is bound, panel types 5, 7,
 * 9, 11 and 12 get a static preview drawable. Every other type is built live by PanelFactory, with
 * an IdleTaskHandler queued for it. The select button gets a PanelTypeClickListener holding the
 * view holder, which exposes the adapter.
 */
package com.lorlefen.controller

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.control.BottomSpacingDecoration
import app.control.IdleTaskHandler
import app.control.PanelPickLambda
import app.control.PanelTypeClickListener
import app.panel.factory.PanelFactory
import com.lorlefen.controller.objs.Item
import com.lorlefen.controller.objs.PanelObj
import com.lorlefen.controller.widget.ClipFrameLayout

class PanelPickFragment : Fragment() {

    class PanelAdapter(@JvmField val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            /**
             * The view type for panel rows; 1 is reserved for section headers, which hold a plain
             * object shown through toString().
             */
            val panelViewType = 2
        }

        val items = mutableListOf<Item>()

        class PanelSectionViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView)

        inner class PanelViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
            // PanelTypeClickListener reaches the adapter's onItemClick through the holder.
            @JvmField val adapter = this@PanelAdapter
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Dispatches on the item's stored type, which getItemViewType also returned when the
            // holder was created, so the cast matches. Types other than 1 and 2 are bound to
            // nothing.
            when (items[position].type) {
                1 -> {
                    val viewHolder = holder as PanelSectionViewHolder
                    val obj = items[position]

                    val sectionTextView =
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_section)
                    sectionTextView.text = obj.obj.toString()

                }
                panelViewType -> {
                    val viewHolder = holder as PanelViewHolder
                    val obj = items[position]

                    val panelObj = obj.obj as PanelObj
                    val panelTitleView =
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_title)
                    panelTitleView.text = panelObj.name

                    val contentView = viewHolder.itemView.findViewById<ClipFrameLayout>(R.id.fl_panel_container)
                    // Recycled rows still hold the previous preview, so it is removed before the
                    // new one is added.
                    contentView.removeAllViews()

                    // Some panel types show a static preview image, the rest are rendered live
                    fun createPanelView(panelObj:PanelObj): View? {
                        // A new preview view is created on every bind, so scrolling rebuilds
                        // previews instead of reusing them.
                        val panelView = when (panelObj.type) {
                            5 -> {
                                ImageView(viewHolder.itemView.context).also {
                                    it.setImageResource(R.drawable.preview_todo)
                                }
                            }
                            7 -> {
                                ImageView(viewHolder.itemView.context).also {
                                    it.setImageResource(R.drawable.preview_water)
                                }
                            }
                            9 -> {
                                ImageView(viewHolder.itemView.context).also {
                                    it.setImageResource(R.drawable.preview_calendar)
                                }
                            }
                            11 -> {
                                ImageView(viewHolder.itemView.context).also {
                                    it.setImageResource(R.drawable.preview_countdown)
                                }
                            }
                            12 -> {
                                ImageView(viewHolder.itemView.context).also {
                                    it.setImageResource(R.drawable.preview_step)
                                }
                            }
                            else -> {
                                // Live panels get a black background. An IdleTaskHandler is added
                                // to the current thread's MessageQueue, and it runs once the queue
                                // goes idle after this bind.
                                PanelFactory.createPanelView(viewHolder.itemView.context, panelObj.type).also {
                                    it.setBackgroundColor(Color.BLACK)
                                    Looper.myQueue().addIdleHandler(IdleTaskHandler(it))
                                }
                            }
                        }
                        return panelView
                    }

                    contentView.addView(createPanelView(panelObj))

                    // Only the select button starts a pick; tapping the rest of the row does
                    // nothing.
                    viewHolder.itemView.findViewById<TextView>(R.id.btn_select).setOnClickListener(PanelTypeClickListener(viewHolder, panelObj))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than 1 gets the panel layout.
            return when (viewType) {
                1 -> {
                    PanelSectionViewHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.item_section, parent, false)
                    )
                }
                else -> {
                    PanelViewHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.item_panel, parent, false)
                    )
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_panel_pick, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //列表加载
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler)

        // The default LinearLayoutManager lays out rows vertically from the top.
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = PanelAdapter(PanelPickLambda(this@PanelPickFragment))
        recycler.addItemDecoration(BottomSpacingDecoration())

        val adapter = recycler.adapter as PanelAdapter

        adapter.items.clear()
        // Every panel becomes a panel row and no section headers are added. The items are filled
        // before the first layout pass, so no notify call is made.
        adapter.items.addAll(AppUtils.getPanels().map { Item(PanelAdapter.panelViewType, it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
