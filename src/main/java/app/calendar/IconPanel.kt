/*
 * Shows the shortcuts of one panel, identified by panelX and panelY, as a 3x3 grid of nine cells.
 * reloadIcons reads positions 0 to 8 from DataRepository and passes them to setIcons, which
 * replaces the cached list and hands a ClearContainerAction to runOnMainThread. addIconViews
 * builds the nine cell views from that list, matching each icon to its cell by position. onMeasure
 * makes every cell square and onLayout centres the cells row by row. markInit loads the icons and
 * installs the click, long-click and bind handlers, and Range events are ignored until isInit is
 * true.
 */
package app.calendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.control.ShortcutHandler
import app.cron.picker.ImageLoader
import app.cron.picker.VibrationHelper
import app.data.repo.DataRepository
import app.data.repo.SettingsStore
import app.notification.EventLogger
import app.overlay.PanelHolder
import app.util.AppUtils
import app.util.holder.Range
import app.util.holder.ClosePanelEvent
import com.lorlefen.controller.ContactPickActivity
import com.lorlefen.controller.MainActivity
import com.lorlefen.controller.R
import com.lorlefen.controller.objs.IconDbObj
import com.lorlefen.controller.widget.IconImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IconPanel(context: Context) : SwipePanelView(context) {

    /**
     * Inset of 10dp on each side of the grid. It is subtracted twice from the width when the cell
     * size is worked out.
     */
    private val iconPadding = AppUtils.dpToPx(10, context)
    /**
     * Holds only the positions that have a stored icon, so it can have fewer than nine entries.
     * addIconViews therefore looks entries up by position, not by list index.
     */
    private val icons = ArrayList<IconDbObj>()

    var clickListener: ((View, Int, IconDbObj?) -> Unit)? = null
    var longClickListener: ((View, Int, IconDbObj?) -> Boolean)? = null
    var bindListener: ((View, Int, IconDbObj?) -> Unit)? = null

    // Int.MIN_VALUE targets every panel; otherwise only the matching panel reloads
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: Range) {
        if (!isInit) {
            return
        }
        // For example, Range(2, 1) reloads only the panel whose panelX is 2 and whose panelY is 1.
        if (e.start == Int.MIN_VALUE || (e.start == panelX && e.end == panelY)) {
            reloadIcons()
        }
    }

    fun setIconClickListener(listener: (View, Int, IconDbObj?) -> Unit) {
        clickListener = listener
    }

    fun setIconLongClickListener(listener: (View, Int, IconDbObj?) -> Boolean) {
        longClickListener = listener
    }

    fun setOnBindViewListener(listener: (View, Int, IconDbObj?) -> Unit) {
        bindListener = listener
    }

    /**
     * Clearing the list first means repeated reloads never leave duplicate entries behind.
     */
    fun setIcons(list: List<IconDbObj>) {
        icons.clear()
        icons.addAll(list)
        runOnMainThread(ClearContainerAction(this))
    }

    override fun markInit() {
        reloadIcons()
        setIconClickListener { v, pos, obj ->
            if (SettingsStore.getInstance().isVibration) {
                VibrationHelper.vibrate(context, 50L)
            }
            if (obj != null) {
                // A blank addition means the shortcut has no target yet. App actions open a picker
                // for the target, contact opens ContactPickActivity with this slot's position and
                // panel, and any other action does nothing here.
                if (obj.addition.isBlank()) {
                    when (obj.action) {
                        "launch_app", "launch_activity", "launch_system_app" -> MainActivity.startPickIconAddition(context, panelX, panelY, pos)
                        "contact" -> {
                            val intent = Intent(context, ContactPickActivity::class.java)
                            try {
                                intent.putExtra("position", obj.position)
                                intent.putExtra("panel_x", obj.panelX)
                                intent.putExtra("panel_y", obj.panelY)
                                // Android requires FLAG_ACTIVITY_NEW_TASK when this context is not
                                // an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else if (context !is MainActivity) {
                    ShortcutHandler.getInstance().handleClick(context, v, obj.action, obj.addition)
                } else {
                    (context as MainActivity).showIconActionDialog(panelX, panelY, pos)
                }
            } else if (context !is MainActivity) {
                MainActivity.startPickIcon(context, panelX, panelY, pos)
            } else {
                (context as MainActivity).showIconActionDialog(panelX, panelY, pos)
            }
            // Every branch above reaches this line, so each click closes the panel and is logged.
            EventBus.getDefault().post(ClosePanelEvent())
            EventLogger.logEvent("icon_click", null)
        }
        setIconLongClickListener { v, pos, obj ->
            if (context is MainActivity) {
                (context as MainActivity).showIconActionDialog(panelX, panelY, pos)
                EventBus.getDefault().post(ClosePanelEvent())
            } else {
                // The menu labels depend on whether the slot holds a shortcut.
                val list = if (obj == null) arrayListOf("Pick App", "Boom!") else arrayListOf("Pick App", "Delete \"${obj.name}\" Shortcut")
                PanelHolder.current?.setup(
                    v,
                    list,
                    PanelActionHandler(this, pos, v)
                )
            }
            EventLogger.logEvent("icon_long_click", null)
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click.
            true
        }
        setOnBindViewListener(IconBindListener)
    }

    fun reloadIcons() {
        val list = ArrayList<IconDbObj>()
        // Positions that have no stored row are skipped.
        for (j in 0..8) {
            val obj = DataRepository.getInstance().getIconDb(j, panelX, panelY)
            if (obj != null) {
                list.add(obj)
            }
        }
        setIcons(list)
    }

    private fun layoutIcons() {
        if (childCount == 0) return
        // For example, a measured width of 320 with a padding of 30 gives (320 - 60) / 3 = 86.
        val cellWidth = (measuredWidth - 2 * iconPadding) / 3

        var childView : View?
        var i = 0
        // i only advances over children that exist, and getChildAt returns null past childCount.
        // With fewer than nine children, the children fill the cells in order and the rest stay
        // empty.
        for (y in 0..2) {
            for (x in 0..2) {
                childView = getChildAt(i)
                if (childView != null) {
                    val w = childView.measuredWidth
                    val h = childView.measuredHeight
                    // For x = 1 with the numbers above, cx = 30 + 86 + 43 = 159.
                    val cx = (iconPadding.toFloat() + (x * cellWidth).toFloat() + (cellWidth * 0.5f)).toInt()
                    val cy = (iconPadding.toFloat() + (y * cellWidth).toFloat() + (cellWidth * 0.5f)).toInt()
                    // Integer halving drops one pixel from children with an odd width or height.
                    val l = cx - w / 2
                    val t = cy - h / 2
                    val r = cx + w / 2
                    val b = cy + h / 2
                    childView.layout(l, t, r, b)
                    i++
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        layoutIcons()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Unless all nine cells are present, the sizes from super.onMeasure are kept.
        if (childCount != 9) {
            return
        }
        // EXACTLY with the same size in both directions forces each child into a square cell.
        val measureSpec = View.MeasureSpec.makeMeasureSpec((measuredWidth - 2 * iconPadding) / 3, View.MeasureSpec.EXACTLY)

        for (i in 0 until childCount) {
            measureChild(getChildAt(i), measureSpec, measureSpec)
        }
    }

    /**
     * This handler holds no state, so one shared object serves every panel.
     */
    private object IconBindListener : (View, Int, IconDbObj?) -> Unit {
        override fun invoke(v: View, position: Int, obj: IconDbObj?) {
            if (obj != null) {
                ShortcutHandler.getInstance().updateIconState(v.context, v, obj.action, obj.addition)
            }
        }
    }

    companion object {

        @JvmStatic
        fun addIconViews(panel: IconPanel) {
            var childView : View?
            val layoutInflater = LayoutInflater.from(panel.context)
            // The setting is read once and applies to all nine cells.
            val isShowEmptyWhileEmpty = SettingsStore.getInstance().isShowEmptyWhileEmpty

            for (j in 0..8) {
                childView = layoutInflater.inflate(R.layout.activity_icon, panel, false)
                // Each cell starts transparent and fades in with a start delay of j * 30 ms, so
                // the last cell starts at 240 ms.
                childView.alpha = 0f
                val resultObj = panel.icons.firstOrNull {
                    it.position == j
                }
                if (resultObj != null) {
                    childView.tag = resultObj
                    childView.findViewById<TextView>(R.id.icon_tv).text = resultObj.name
                    childView.findViewById<TextView>(R.id.icon_tv).visibility = VISIBLE
                    childView.findViewById<IconImageView>(R.id.icon_iv).visibility = VISIBLE
                    ImageLoader.setImageSrc(childView.findViewById(R.id.icon_iv), resultObj.icon)
                    childView.findViewById<IconImageView>(R.id.icon_iv).setIcon(1,
                        resultObj.name, resultObj.iconColor, resultObj.iconBgColor, resultObj.iconScale
                    )

                    panel.bindListener?.invoke(childView, j, resultObj)
                } else if (!isShowEmptyWhileEmpty && panel.context !is Activity) {
                    childView.findViewById<TextView>(R.id.icon_tv).visibility = INVISIBLE
                    childView.findViewById<IconImageView>(R.id.icon_iv).visibility = INVISIBLE
                }
                // This check runs after the branch above and overrides the label's visibility,
                // including for empty cells.
                if (SettingsStore.getInstance().isBottomTextShown(panel.panelX, panel.panelY)) {
                    childView.findViewById<TextView>(R.id.icon_tv).visibility = VISIBLE
                } else {
                    childView.findViewById<TextView>(R.id.icon_tv).visibility = GONE
                }
                // resultObj is null for empty cells, and both listeners receive it as it is.
                childView.setOnClickListener(IconClickListener(panel, resultObj))
                childView.setOnLongClickListener(IconLongClickListener(panel, resultObj))
                panel.addView(childView)
                childView.animate().alpha(1f).setStartDelay(j * 30L).setDuration(300L).start()
            }
        }
    }
}
