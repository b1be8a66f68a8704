/*
 * Builds and attaches the overlay panel window for an OverlayManager, first removing any panel
 * already attached. It fills fresh layout params from settings and the manager's size and clamp
 * helpers, then inflates the panel and adds it. Only after that does it measure the status bar and
 * the space below the panel. Touch handling, the pager listener, the background and the dimensions
 * are wired last, and then the panel is snapped to an edge.
 */
package app.overlay

import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.cron.picker.ViewUtils
import app.data.repo.SettingsStore
import com.lorlefen.controller.R
import com.lorlefen.controller.widget.WrapConstraintLayout
import com.lorlefen.controller.widget.WrapPanelRootLayout

class WindowAttachAction(val window: OverlayManager) : () -> Unit {

    override fun invoke() {
        val currentWindow = window.window
        if (currentWindow != null) {
            // removeViewImmediate detaches the view synchronously, so the old panel is gone before
            // the new one is added below.
            window.windowManager.removeViewImmediate(currentWindow)
        }

        window.rtl = SettingsStore.instance.isSettingsRtl()
        window.params = WindowManager.LayoutParams()
        window.params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        window.params.format = PixelFormat.TRANSLUCENT
        val flags = window.getTipFlags()
        window.params.flags = flags
        window.params.dimAmount = 1.0f
        window.lastX = SettingsStore.instance.getBarPositionX(window.context)
        window.lastY = SettingsStore.instance.getBarPositionY(window.context)

        window.params.gravity = Gravity.TOP or Gravity.START

        val panelSize = window.getPanelSize()
        window.params.width = panelSize.x
        window.params.height = panelSize.y
        // The saved position is passed through clampX and clampY before it becomes the window
        // offset.
        window.params.x = window.clampX(window.lastX)
        window.params.y = window.clampY(window.lastY)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        ViewUtils.enablePrivateFlag(window.params)

        val context = window.context
        val isRtl = window.rtl
        val panelView = View.inflate(context, R.layout.panel_layout, null) as ViewGroup
        window.window = panelView
        val windowRoot = panelView.findViewById<WrapConstraintLayout>(R.id.root)
        // Gives the root layout the same params object that is passed to addView on the next line.
        windowRoot.setWindowParams(window.windowManager, window.params)
        window.windowManager.addView(panelView, window.params)

        // If the platform status_bar_height identifier is missing, getIdentifier returns 0 and
        // minY keeps its previous value.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            window.minY = context.resources.getDimensionPixelSize(resId)
        }

        val realSize = Point()
        window.windowManager.defaultDisplay.getRealSize(realSize)
        // panelOffset is the real screen height minus getRealHeight(), for example 2400 - 2280 =
        // 120. A gap below the 48dp dimension is replaced by the app's status_bar_height
        // dimension.
        window.panelOffset = realSize.y - window.getRealHeight()
        if (window.panelOffset < context.resources.getDimensionPixelSize(R.dimen.dp_u_48)) {
            window.panelOffset = context.resources.getDimensionPixelSize(R.dimen.status_bar_height)
        }
        panelView.isFocusableInTouchMode = true
        panelView.setOnTouchListener(PanelTouchListener(window))
        (panelView as WrapConstraintLayout).dispatchTouchEventListener = PagerTouchHandler(panelView)
        val rootPager = panelView.findViewById<WrapPanelRootLayout>(R.id.layout_pager)
        rootPager.addListener(window)
        window.refreshBackground()
        window.loadDimens()
        val snapDirection = -1
        window.snapToEdge(snapDirection)
    }
}
