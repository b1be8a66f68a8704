/*
 * Hosts the app's main screen: a tab pager with the panel and general config fragments, a panel
 * view with its own touch handling, and an end-side drawer. It checks the floating-window
 * permission on every resume, either asking the user for it or starting the core service and, the
 * first time, a tap guide around the floating bar. EventBus events refresh the panel background
 * and reload the panel config, and a HideGuideEvent dismisses the tap guide through the shared
 * panelDialog field. Intents built by the companion helpers carry a panel position and icon index,
 * which lead to an action dialog or straight to the app picker. The registrations made in onCreate
 * are undone in onDestroy.
 */
package com.lorlefen.controller

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import com.lorlefen.controller.widget.WrapPanelRootLayout
import app.util.AppUtils
import app.control.CallbackDialogActivity
import app.control.GeneralConfigTipTask
import app.control.MainPagerAdapter
import app.control.WrapPanelTouchForwarder
import app.control.WrapPanelTouchListener
import app.data.repo.DataRepository
import app.data.repo.SettingsStore
import app.dialog.GestureHost
import app.dialog.HostRegistry
import app.service.ServiceManager
import app.util.holder.BgColorChangedEvent
import app.util.holder.HideGuideEvent
import app.util.holder.PanelsChangedEvent
import app.util.holder.Range
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class MainActivity : CallbackDialogActivity(), GestureHost,
    WrapPanelRootLayout.OnPanelChangedListener {

    /**
     * Set only when the tap guide is shown, so the HideGuideEvent handler can dismiss it; it stays
     * null if the guide was never shown.
     */
    private var panelDialog: TapTargetView? = null
    /**
     * These getters call findViewById on every access instead of caching the view, so they only
     * work after setContentView in onCreate.
     */
    private val viewPager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.viewPager)
    private val tabLayout: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.tabLayout)
    private val wcl: com.lorlefen.controller.widget.WrapConstraintLayout get() = findViewById(R.id.wcl)
    private val wprl: WrapPanelRootLayout get() = findViewById(R.id.wprl)
    private val drawer: androidx.drawerlayout.widget.DrawerLayout get() = findViewById(R.id.drawer)

    /**
     * Assigned in onCreate; onPanelChanged and the PanelsChangedEvent handler read
     * panelConfigFragment, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var panelConfigFragment: PanelConfigFragment
    lateinit var generalConfigFragment: GeneralConfigFragment

    // The views of activity_main, as GeneralConfigTipTask and the touch forwarders look them up.
    fun getCachedView(id: Int): View? = findViewById(id)

    /**
     * Reads the panel coordinates currently held by the root layout, so a PanelsChangedEvent
     * reloads the config of the panel that is on screen.
     */
    fun getPanelX(): Int =
        findViewById<WrapPanelRootLayout>(R.id.wprl).panelXY.x

    fun getPanelY(): Int =
        findViewById<WrapPanelRootLayout>(R.id.wprl).panelXY.y

    /**
     * The GestureHost scale listener is dropped here and never called.
     */
    override fun setScaleListener(listener: (Float) -> Unit) {
        // no-op
    }

    /**
     * Hands raw touch events from the gesture host to the panel layout.
     */
    override fun onPanelTouchEvent(event: MotionEvent) {
        findViewById<WrapPanelRootLayout>(R.id.wprl).handleTouch(event)
    }

    /**
     * Without the permission, both the positive and the neutral button open FWHelpActivity, and
     * only the neutral one catches launch errors. With the permission, it stores the service type
     * and starts the core service if it is not running. On that first start it can also show the
     * tap guide.
     */
    fun checkOverlayPermission() {
        if (!AppUtils.hasFloatingWindowPermission(this)) {
            val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
            dialog.setTitle(getString(R.string.fw_on))
            dialog.setMessage(getString(R.string.fw_warn))
            dialog.setPositiveButton("OK") { _, _ ->
                val intent = Intent(this, FWHelpActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            dialog.setNegativeButton(getText(R.string.cancel), null)
            dialog.setNeutralButton(getText(R.string.help)) { _, _ ->
                try {
                    val intent = Intent(this, FWHelpActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            dialog.show()
        } else {
            SettingsStore.instance.setServiceType(2)
            if (!ServiceManager.instance.isServiceRunning(this)) {
                if (AppUtils.hasFloatingWindowPermission(this)) {
                    ServiceManager.instance.startCoreService(this)
                    if (SettingsStore.instance.shouldShowGuide("main_tap")) {
                        // The 300 ms delay lets the freshly started service place the floating bar
                        // before the guide is drawn over its stored position.
                        Handler().postDelayed({
                            // Guide bounds are a square of dip_64 pixels at the bar's stored
                            // corner: a bar at (100, 200) with dip_64 resolving to 168 px gives
                            // Rect(100, 200, 268, 368).
                            val rect = Rect().apply {
                                val x = SettingsStore.instance.getBarPositionX(this@MainActivity)
                                val y = SettingsStore.instance.getBarPositionY(this@MainActivity)
                                val dp = resources.getDimensionPixelSize(R.dimen.dip_64)
                                set(x, y, x + dp, y + dp)
                            }
                            panelDialog = TapTargetView.showFor(
                                this,
                                TapTarget.forBounds(rect, getString(R.string.floating_bar_tap_guide), null),
                                object : TapTargetView.Listener() {
                                    override fun onTargetDismissed(d: TapTargetView, isBackPressed: Boolean) {
                                        super.onTargetDismissed(d, isBackPressed)
                                        // The guide counts as shown only once it is dismissed, so
                                        // if it is never dismissed it appears again on a later
                                        // resume.
                                        SettingsStore.instance.setGuideShown("main_tap")
                                    }
                                })
                        }, 300)
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Content is laid out under the status bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Must be paired with the unregister in onDestroy, or the bus keeps delivering events to a
        // destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)

        // Both fragments must exist before the adapter or any panel event calls loadConfigs on
        // them.
        // After a restart the pager shows the fragments the FragmentManager restored, so those are kept.
        panelConfigFragment = supportFragmentManager.fragments.filterIsInstance<PanelConfigFragment>().firstOrNull() ?: PanelConfigFragment()
        generalConfigFragment = supportFragmentManager.fragments.filterIsInstance<GeneralConfigFragment>().firstOrNull() ?: GeneralConfigFragment()

        // The adapter and tabs are set up only when the pager has none; otherwise the existing
        // adapter is told to refresh.
        if (viewPager.adapter == null) {
            viewPager.adapter = MainPagerAdapter(this, supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
            tabLayout.setupWithViewPager(viewPager)
            // The general-config tip is queued only after the main_tap guide has been shown.
            // Posting to tabLayout runs it after the tabs are laid out.
            if (SettingsStore.instance.shouldShowGuide("general_config") &&
                !SettingsStore.instance.shouldShowGuide("main_tap")
            ) {
                tabLayout.post(GeneralConfigTipTask(this))
            }
        } else {
            viewPager?.adapter?.notifyDataSetChanged()
        }

        // Handles a pick request carried by the launching intent; later ones arrive through
        // onNewIntent.
        handlePickIntent()

        // Touches on wcl are both forwarded during dispatch and handled by a touch listener, each
        // given this activity to find the panel views.
        wcl.setDispatchTouchEventListener(WrapPanelTouchForwarder(this))
        wcl.setOnTouchListener(WrapPanelTouchListener(this))

        wprl.addListener(this)
        updatePanelBackground()
        // Paired with unregisterHost in onDestroy.
        HostRegistry.registerHost(this, this)
    }

    companion object {
        /**
         * The keys are shared by the start helpers, which write the extras, and handlePickIntent,
         * which reads them back.
         */
        fun getPickIconKey() = "pick_icon"
        fun getPanelXKey() = "panel_x"
        fun getPanelYKey() = "panel_y"
        fun getIconIndexKey() = "icon_index"
        fun getOnlyAdditionKey() = "only_addition"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; CLEAR_TASK also
         * discards whatever task MainActivity's affinity (the app's own task) already holds.
         */
        fun startPickIcon(context: android.content.Context, panelX: Int, panelY: Int, iconIndex: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra(getPickIconKey(), true)
            intent.putExtra(getPanelXKey(), panelX)
            intent.putExtra(getPanelYKey(), panelY)
            intent.putExtra(getIconIndexKey(), iconIndex)
            context.startActivity(intent)
        }

        /**
         * The same as startPickIcon, with only_addition set to true, which makes
         * showIconActionDialog skip the replace/delete choice even when the slot has an icon.
         */
        fun startPickIconAddition(context: android.content.Context, panelX: Int, panelY: Int, iconIndex: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra(getPickIconKey(), true)
            intent.putExtra(getPanelXKey(), panelX)
            intent.putExtra(getPanelYKey(), panelY)
            intent.putExtra(getIconIndexKey(), iconIndex)
            intent.putExtra(getOnlyAdditionKey(), true)
            context.startActivity(intent)
        }
    }

    /**
     * The extras are read inside a post on the decor view, so the dialog or fragment transaction
     * runs after the current layout pass. Missing extras default to panel (0, 0), icon 0 and
     * onlyAddition false.
     */
    fun handlePickIntent() {
        if (intent.getBooleanExtra(getPickIconKey(), false)) {
            window.decorView.post {
                val panelX = intent.getIntExtra(getPanelXKey(), 0)
                val panelY = intent.getIntExtra(getPanelYKey(), 0)
                val iconIndex = intent.getIntExtra(getIconIndexKey(), 0)
                val onlyAddition = intent.getBooleanExtra(getOnlyAdditionKey(), false)
                showIconActionDialog(panelX, panelY, iconIndex, onlyAddition)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HideGuideEvent) {
        // Dismisses the guide only if it is on screen; if it was never shown, panelDialog is null
        // and nothing happens.
        if (panelDialog?.isVisible() == true) {
            panelDialog?.dismiss(true)
        }
    }

    /**
     * If the slot at (panelX, panelY, iconIndex) already holds an icon and onlyAddition is false,
     * the user chooses between replacing and deleting it. An empty slot, or onlyAddition true,
     * goes straight to the picker.
     */
    fun showIconActionDialog(panelX: Int, panelY: Int, iconIndex: Int, onlyAddition: Boolean = false) {
        val dbIcon = DataRepository.instance.getIconDb(iconIndex, panelX, panelY)

        val openAppPicker = {
            supportFragmentManager.beginTransaction().run {
                add(R.id.rlMain, AppPickFragment.newInstance(panelX, panelY, iconIndex, onlyAddition))
                addToBackStack("")
                commit()
            }
        }

        if (dbIcon != null && !onlyAddition) {
            val options = arrayOf(
                "Pick a new App",
                "Delete ${dbIcon.name} shortcut"
            )

            androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Select action")
                .setItems(options) { _, which ->
                    when (which) {
                        0 -> openAppPicker()
                        1 -> {
                            // After the slot is cleared, a Range for that panel is posted so
                            // subscribers can redraw it.
                            DataRepository.instance.clearIconSlot(iconIndex, panelX, panelY)
                            org.greenrobot.eventbus.EventBus.getDefault().post(Range(panelX, panelY))
                        }
                    }
                }
                .show()
        } else {
            openAppPicker()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BgColorChangedEvent) {
        updatePanelBackground()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PanelsChangedEvent) {
        // The panels are rebuilt before the config is reloaded, so getPanelX and getPanelY read
        // the refreshed layout.
        wprl.refresh()
        updatePanelBackground()
        panelConfigFragment.loadConfigs(getPanelX(), getPanelY())
    }

    /**
     * Called by wprl through the listener added in onCreate, whenever the visible panel changes.
     */
    override fun onPanelChanged(panelX: Int, panelY: Int) {
        panelConfigFragment.loadConfigs(panelX, panelY)
    }

    fun closeDrawer() {
        drawer.closeDrawer(Gravity.END)
    }

    fun openDrawer() {
        drawer.openDrawer(Gravity.END)
    }

    fun updatePanelBackground() {
        // wprl's background must be a GradientDrawable; any other type throws ClassCastException.
        // Its colour is changed in place with the stored background colour.
        val drawable = wprl.background as GradientDrawable
        drawable.setColor(SettingsStore.instance.getBgColor(this@MainActivity))
        wprl.background = drawable
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the listener, EventBus and HostRegistry registrations from onCreate, and releases
        // the panels the layout holds.
        wprl.removeListener(this)
        wprl.releasePanels()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        HostRegistry.unregisterHost(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // super.onNewIntent does not replace the activity's intent, which handlePickIntent reads.
        setIntent(intent)
        handlePickIntent()
    }

    /**
     * The permission is checked on every resume, so coming back from FWHelpActivity after granting
     * it starts the service. Any exception is only printed, so onResume still completes.
     */
    override fun onResume() {
        super.onResume()
        try {
            checkOverlayPermission()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
