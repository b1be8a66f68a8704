/*
 * Acts as the callback for a panel-type pick: it stores the chosen type for the activity's current
 * panel coordinates, posts a PanelChangedEvent for listeners, then closes the drawer.
 */
package app.control

import app.data.repo.DataRepository
import app.control.event.PanelChangedEvent
import com.lorlefen.controller.MainActivity
import com.lorlefen.controller.PanelPickFragment
import org.greenrobot.eventbus.EventBus

class PanelPickLambda(private val fragment: PanelPickFragment) : (Int) -> Unit {
    override fun invoke(panelType: Int) {
        // The fragment must be attached to a MainActivity, or these casts throw.
        DataRepository.setPanelType((fragment.activity as MainActivity).getPanelX(), (fragment.activity as MainActivity).getPanelY(), panelType)
        EventBus.getDefault().post(PanelChangedEvent())
        (fragment.activity as MainActivity).closeDrawer()
    }
}
