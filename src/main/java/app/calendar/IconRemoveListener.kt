package app.calendar

import android.view.View
import android.view.ViewGroup
import app.util.holder.Range
import org.greenrobot.eventbus.EventBus

/**
 * Removes the given view from the panel's parent and notifies the panel to reload.
 */
class IconRemoveListener(val handler: PanelActionHandler) : (View) -> Unit {
    /**
     * The view is removed from the panel's parent, which must be a ViewGroup or the cast throws.
     */
    override fun invoke(view: View) {
        val panel = handler.parent
        val viewRoot = panel.parent as ViewGroup
        viewRoot.removeView(view)
        // Only the panel at these coordinates reloads.
        EventBus.getDefault().post(Range(panel.panelX, panel.panelY))
    }
}
