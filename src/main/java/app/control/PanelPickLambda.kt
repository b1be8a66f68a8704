package app.control

import app.data.repo.DataRepository
import app.util.holder.PanelsChangedEvent
import com.lorlefen.controller.MainActivity
import com.lorlefen.controller.PanelPickFragment
import org.greenrobot.eventbus.EventBus

class PanelPickLambda(private val fragment: PanelPickFragment) : (Int) -> Unit {
    override fun invoke(data: Int) {
        DataRepository.instance.updateIconSlot((fragment.activity as MainActivity).getPanelX(), (fragment.activity as MainActivity).getPanelY(), data)
        EventBus.getDefault().post(PanelsChangedEvent())
        (fragment.activity as MainActivity).closeDrawer()
    }
}
