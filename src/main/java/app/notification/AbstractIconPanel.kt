/*
 * Shows a searchable list of icon choices for one icon slot, identified by an icon index and a
 * panel x/y read from the Bundle, and saves the chosen icon through DataRepository. setupViews
 * attaches the list and search box, then calls loadItems. loadItems adds the fixed rows at once,
 * reads installed apps on a background thread and posts the finished list back through the
 * handler. A tap either updates only the stored icon's addition or saves the whole icon and may
 * open a follow-up screen; both paths post a Range event and call the subclass's refresh. For the
 * activity choice, onActivityClick stores selectedIcon before starting PackageActivity, and the
 * subclass must pass the result on to onActivityResult.
 */
package app.notification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cron.picker.DebugLog
import app.cron.picker.ImageLoader
import app.data.repo.DataRepository
import app.util.AppUtils
import app.util.holder.Range
import com.lorlefen.controller.ContactPickActivity
import com.lorlefen.controller.MainActivity
import com.lorlefen.controller.PackageActivity
import com.lorlefen.controller.R
import com.lorlefen.controller.objs.IconUiObj
import com.lorlefen.controller.objs.Item
import com.lorlefen.controller.widget.IconImageView
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import unnamed.IconClickListener

abstract class AbstractIconPanel(protected val context: Context, protected val arguments: Bundle) {

    // 视图相关
    private val adapter = IconAdapter(
        onClick = { item ->
            if (onlyAddition) {
                // In addition-only mode only the addition of the icon already stored at this slot
                // changes. If nothing is stored there, nothing is saved, but the event and refresh
                // below still run.
                DataRepository.instance.run {
                    val oldIconDb = getIconDb(iconIndex, panelX, panelY)
                    if (oldIconDb != null) {
                        oldIconDb.addition = item.addition
                        saveIconDb(oldIconDb)
                    }
                }
            } else {
                // The whole item is saved first, so a follow-up screen opened below finds the icon
                // already stored at this slot.
                DataRepository.instance.saveIconUi(item, iconIndex, panelX, panelY)

                // A blank addition means the choice is not complete yet. A contact opens the
                // contact picker and launch_app opens the app picker, both given the slot
                // position. Other actions with a blank addition need no extra step.
                if (item.addition.isBlank()) {
                    when(item.action) {
                        "contact" -> {
                            val intent = Intent(context, ContactPickActivity::class.java)
                            try {
                                intent.putExtra(ContactPickActivity.panelXKey, panelX)
                                intent.putExtra(ContactPickActivity.panelYKey, panelY)
                                intent.putExtra(ContactPickActivity.positionKey, iconIndex)
                                // NEW_TASK lets the start succeed when the context is not an
                                // Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        "launch_app" -> {
                            MainActivity.startPickIconAddition(context, panelX, panelY, iconIndex)
                        }
                    }
                }
            }
            EventBus.getDefault().post(Range(panelX, panelY))
            refresh()
        },
        onActivityClick = { item ->
            selectedIcon = item

            val intent = Intent(context, PackageActivity::class.java)
            intent.putExtra(PackageActivity.packageNameExtraKey, item.addition)
            intent.putExtra(PackageActivity.nameExtraKey, item.name)
            intent.putExtra(PackageActivity.iconExtraKey, item.icon)
            startActivityForResult(intent, PackageActivity.requestKey)
        },
        onConfigChange = { booleanValue ->
            if (booleanValue != showSystemApps) {
                // The list reloads only on a real change. Rebinding the switch clears its listener
                // before setting isChecked, so redrawing the list does not come back here.
                showSystemApps = booleanValue
                loadItems { }
            }
        }
    )
    /**
     * Handler() binds to the looper of the thread that builds the panel. loadItems posts its
     * results here, so the panel has to be built on the main thread for those view updates to be
     * valid.
     */
    private val handler = Handler()

    private var showSystemApps = false

    // Icon Position

    private var iconIndex: Int = -100
    /**
     * -100 means the argument was missing. init rejects any value below -1, so -1 is still
     * accepted.
     */
    private var panelX = -100
    private var panelY = -100
    protected var onlyAddition = false

    /**
     * Holds the tapped icon between onActivityClick and onActivityResult. It is cleared after a
     * successful result.
     */
    internal var selectedIcon: IconUiObj? = null

    init {
        iconIndex = arguments.getInt("icon_index", -100)
        panelX = arguments.getInt("panel_x", -100)
        panelY = arguments.getInt("panel_y", -100)
        onlyAddition = arguments.getBoolean("only_addition", false)

        // For example, a Bundle with no "panel_x" gives -100 and throws here, while panel_x = -1
        // passes.
        if (iconIndex < -1 || panelX < -1 || panelY < -1) {
            throw IllegalArgumentException("Error params:${iconIndex},${panelX},${panelY}")
        }
    }

    fun setupViews(view: View) {
        view.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recycler).addItemDecoration(SpacingDecoration())


        view.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                val searchText = s.toString()
                if (searchText.isEmpty()) {
                    adapter.updateItems(items)
                } else {
                    // Each space-separated word becomes an escaped alternative. For example, "Map
                    // Chat" becomes "map|chat" and matches any name containing either word, in any
                    // case. A "." in the search is taken literally.
                    val regex = searchText.lowercase(Locale.getDefault()).split(" ").joinToString("|") { Regex.escape(it) }
                    val filtedItems = items.filter {
                        // Filtering always starts from the full loaded list, not from the last
                        // filtered result. Only app rows can match, so the switch and section
                        // headers are dropped while a search is active.
                        it.type == IconAdapter.getAppType() && (it.obj as IconUiObj).name.lowercase(Locale.getDefault()).contains(Regex(regex))}
                    DebugLog.logInfo("Filted[$regex] -> $filtedItems")
                    adapter.updateItems(filtedItems)
                }
                // updateItems only replaces the adapter's copy, so each caller must notify here or
                // the RecyclerView shows stale rows.
                adapter.notifyDataSetChanged()
            }
        })

        loadItems {
            view.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        }
    }

    /**
     * Canvas更新Icon相关
     */

    abstract fun refresh()

    /**
     * Works only for a successful PackageActivity result while a selectedIcon is pending. Anything
     * else is logged and ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DebugLog.logInfo("onActivityResult:$requestCode,$resultCode,$data")
        if (requestCode == PackageActivity.requestKey && resultCode == Activity.RESULT_OK) {
            if (data != null && selectedIcon != null) {
                val selectedIcon = selectedIcon!!
                // The result must carry a "component" string; a missing one throws here.
                val actionClassName = data.getStringExtra("component")!!
                // Rebuilds the selected icon with every field kept except the addition, which
                // becomes the returned component name.
                DataRepository.instance.saveIconUi(IconUiObj(
                    selectedIcon.id,
                    selectedIcon.name,
                    selectedIcon.desc,
                    selectedIcon.icon,
                    selectedIcon.type,
                    selectedIcon.action,
                    actionClassName,
                    selectedIcon.closeAfter,
                    selectedIcon.iconScale,
                    selectedIcon.iconColor,
                    selectedIcon.iconBgColor), iconIndex, panelX, panelY)
                EventBus.getDefault().post(Range(panelX, panelY))
                refresh()
                // Cleared so that a later result without a new tap cannot reuse this icon.
                this@AbstractIconPanel.selectedIcon = null
            }
        }
    }

    protected abstract fun startActivity(intent: Intent)

    protected abstract fun startActivityForResult(intent: Intent, requestCode: Int)

    /**
     * 应用数据加载
     */

    private val items = ArrayList<Item>()
    /**
     * The fixed rows are built right away; onLoaded runs on the handler's thread only after the
     * app rows have been added.
     */
    private fun loadItems(onLoaded: () -> Unit) {
        items.clear()
        // The switch row is always at position 0 and shows the current showSystemApps value.
        items.add(Item(IconAdapter.getSwitchType(), showSystemApps))

        // Built-in icons are offered only when the whole icon can change, not in addition-only
        // mode.
        if (!onlyAddition) {
            items.add(Item(IconAdapter.getSectionType(), "Build In"))
            val buildInItems = DataRepository.instance.defaultIconList().map { Item(IconAdapter.getAppType(), it) }
            items.addAll(buildInItems)
        }

        // 获取并加载应用信息
        val loadedItems = ArrayList(items)
        // loadedItems is a separate copy, so the background thread adds to its own list and never
        // touches items, which the adapter and search read on the UI thread.
        AsyncTask.execute {
            val appItems = ArrayList<Item>()
            val gameItems = ArrayList<Item>()
            // An app is kept only if it passes the system-app check (when system apps are hidden),
            // has none of the excluded flags and has a non-blank label.
            context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA).forEach { app ->
                if (!showSystemApps && (app.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // 不展示系统应用
                    return@forEach
                }
                // Skip test-only, factory-test, debuggable, data-only and suspended apps
                if ((app.flags and ApplicationInfo.FLAG_TEST_ONLY) != 0 ||
                    (app.flags and ApplicationInfo.FLAG_FACTORY_TEST) != 0 ||
                    (app.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 ||
                    (app.flags and ApplicationInfo.FLAG_IS_DATA_ONLY) != 0 ||
                    (app.flags and ApplicationInfo.FLAG_SUSPENDED) != 0) {
                    return@forEach
                } else {
                    if (app.loadLabel(context.packageManager).toString().isBlank()) return@forEach
                    val iconObj = IconUiObj(-1, app.loadLabel(context.packageManager).toString(),
                        app.packageName, "package://${app.packageName}", "icon", "launch_app", app.packageName, true, 1f)
                    // Games go into a separate list so they get their own section after the other
                    // apps.
                    if (isGame(app)) {
                        gameItems.add(Item(IconAdapter.getAppType(),iconObj))
                    } else {
                        appItems.add(Item(IconAdapter.getAppType(),iconObj))
                    }
                }
            }

            // 字母排序
            if (appItems.size > 1) {
                // Both lists are sorted by icon name with AppUtils. Lists of zero or one entry are
                // skipped.
                AppUtils.sortList(appItems, object : Comparator<Item> {
                    override fun compare(p0: Item, p1: Item) =
                        AppUtils.compareValues((p0.obj as IconUiObj).name,(p1.obj as IconUiObj).name)
                })
            }
            if (gameItems.size > 1) {
                AppUtils.sortList(gameItems, object : Comparator<Item> {
                    override fun compare(p0: Item, p1: Item) =
                        AppUtils.compareValues((p0.obj as IconUiObj).name,(p1.obj as IconUiObj).name)
                })
            }

            // The "Apps" header is always added, even when no app passed the filters. "Games" is
            // added only when there is at least one game.
            loadedItems.add(Item(IconAdapter.getSectionType(), "Apps"))
            loadedItems.addAll(appItems)
            if (gameItems.isNotEmpty()) {
                loadedItems.add(Item(IconAdapter.getSectionType(), "Games"))
                loadedItems.addAll(gameItems)
            }
            // The swap into items and the adapter update run on the handler's thread, so the
            // UI-side list changes only there.
            handler.post {
                items.clear()
                items.addAll(loadedItems)
                adapter.updateItems(items)
                adapter.notifyDataSetChanged()
                onLoaded()
            }
        }
    }

    /**
     * From API 26 the app category decides. Older versions use the deprecated FLAG_IS_GAME, hence
     * the suppression.
     */
    @Suppress("DEPRECATION")
    private fun isGame(app: ApplicationInfo) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.category == ApplicationInfo.CATEGORY_GAME
        } else {
            (app.flags and ApplicationInfo.FLAG_IS_GAME) != 0
        }


    /**
     * Shows three row kinds from one flat list, chosen by Item.type: the system-app switch,
     * section headers and icon rows. Callbacks are passed in, so the adapter itself stores
     * nothing.
     */
    class IconAdapter(@JvmField val onClick: (IconUiObj) -> Unit,
                              @JvmField val onActivityClick: (IconUiObj) -> Unit,
                              private val onConfigChange: (Boolean) -> Unit):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = mutableListOf<Item>()

        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }

        override fun getItemCount() = items.size

        /**
         * An unknown view type falls back to the app row layout. onBindViewHolder binds nothing
         * for such a type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                getSwitchType() -> {
                    SwitchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.icon_item_switch, parent, false))
                }
                getSectionType() -> {
                    // Section headers use icon_search_layout, and binding writes the header text
                    // into tv_section.
                    SectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.icon_search_layout, parent, false))
                }
                getAppType() -> {
                    AppViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.icon_item_app_normal, parent, false))
                }
                else -> AppViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.icon_item_app_normal, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                getSwitchType() -> {
                    val switchViewHolder = holder as SwitchViewHolder
                    val item = items[position]
                    // The listener is removed before isChecked is set, so the programmatic check
                    // does not call onConfigChange.
                    switchViewHolder.itemView.findViewById<Switch>(R.id.sw_system_app).setOnCheckedChangeListener(null)
                    switchViewHolder.itemView.findViewById<Switch>(R.id.sw_system_app).isChecked = item.obj as Boolean
                    switchViewHolder.itemView.findViewById<Switch>(R.id.sw_system_app).setOnCheckedChangeListener { _, checked -> onConfigChange(checked) }
                }
                getSectionType() -> {
                    val sectionViewHolder = holder as SectionViewHolder
                    val item = items[position]
                    sectionViewHolder.itemView.findViewById<TextView>(R.id.tv_section).text = item.obj.toString()
                }
                getAppType() -> {
                    val appViewHolder = holder as AppViewHolder
                    val iconUiObj = items[position].obj as IconUiObj

                    appViewHolder.itemView.findViewById<TextView>(R.id.tv_name).text = iconUiObj.name
                    appViewHolder.itemView.findViewById<TextView>(R.id.tv_desc).text = iconUiObj.desc

                    ImageLoader.setImageSrc(appViewHolder.itemView.findViewById<IconImageView>(R.id.iv_icon), iconUiObj.icon)
                    appViewHolder.itemView.findViewById<IconImageView>(R.id.iv_icon)
                        .setIcon(1,iconUiObj.name, iconUiObj.iconColor,
                            iconUiObj.iconBgColor, iconUiObj.iconScale)

                    // The whole row and the activity label each get an IconClickListener for the
                    // same holder and icon. They differ only by the first argument, 0 or 1.
                    appViewHolder.itemView.setOnClickListener(IconClickListener(0, appViewHolder, iconUiObj))
                    // The activity label and its divider appear only for launch_app icons, since
                    // only those have an activity to choose.
                    val visibility = if(iconUiObj.action == "launch_app") View.VISIBLE else View.GONE
                    appViewHolder.itemView.findViewById<TextView>(R.id.tv_activity).visibility = visibility
                    appViewHolder.itemView.findViewById<View>(R.id.v_divider).visibility = visibility
                    appViewHolder.itemView.findViewById<TextView>(R.id.tv_activity).setOnClickListener(IconClickListener(1, appViewHolder, iconUiObj))
                }
            }
        }

        /**
         * Replaces the contents but does not notify the RecyclerView; callers do that.
         */
        public fun updateItems(items: List<Item>) {
            this.items.clear()
            this.items.addAll(items)
        }

        class SwitchViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
        class SectionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
        /**
         * Declared inner so the holder keeps a reference to its adapter, which code that receives
         * the holder can read through iconAdapter.
         */
        inner class AppViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) { @JvmField val iconAdapter = this@IconAdapter }

        /**
         * These constants are the view-type values stored in Item.type and returned by
         * getItemViewType. The getters give other code access to them.
         */
        companion object {
            private const val switchType = 0
            private const val sectionType = 1
            private const val appType = 2

            fun getSwitchType(): Int = switchType
            fun getSectionType(): Int = sectionType
            fun getAppType(): Int = appType
        }
    }

    /**
     * Sets zero offsets on every side, so rows are drawn with no extra spacing.
     */
    private class SpacingDecoration: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            outRect.set(0,0,0,0)
        }
    }

}
