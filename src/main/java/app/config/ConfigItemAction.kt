/*
 * Binding and click behaviour for settings rows, selected by kind. The companion exposes one
 * shared instance per kind. Kind 0 prepares the row's switch. Kind 1 clicks that switch. Kinds 2
 * and 3 do nothing.
 */
package app.config

import android.view.View
import android.widget.Switch
import android.widget.TextView
import app.data.repo.SettingsStore
import com.lorlefen.controller.R
import com.lorlefen.controller.objs.ConfigObj

/**
 * 设置项的绑定与点击行为，kind 区分具体行为。
 */
class ConfigItemAction(
    private val kind: Int
) : (View, ConfigObj) -> Unit {

    override fun invoke(view: View, obj: ConfigObj) {
        // The `when` has no else branch, so a kind outside 0–3 also does nothing.
        when (kind) {
            0 -> {
                // The listener is removed before isChecked is restored, so the stored value does
                // not fire WaterRemindToggleListener. It is attached again afterwards.
                view.findViewById<Switch>(R.id.sw_config)
                    .setOnCheckedChangeListener(null)
                view.findViewById<Switch>(R.id.sw_config).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_config).visibility = View.GONE
                view.findViewById<Switch>(R.id.sw_config)
                    .isChecked = SettingsStore.isWaterRemind()
                view.findViewById<Switch>(R.id.sw_config)
                    .setOnCheckedChangeListener(WaterRemindToggleListener.INSTANCE)
            }
            // performClick flips the switch, so the WaterRemindToggleListener attached by kind 0
            // handles the change. This relies on bind having already run on the same view.
            1 -> view.findViewById<Switch>(R.id.sw_config).performClick()
            2, 3 -> Unit
        }
    }

    /**
     * These instances hold only kind, so one of each can serve every row that uses it.
     */
    companion object {
        val bind = ConfigItemAction(0)
        val toggle = ConfigItemAction(1)
        val placeholder = ConfigItemAction(2)
        val noOp = ConfigItemAction(3)
    }
}
