/*
 * Builds the water reminder settings as a fixed list of three rows, in this order: the reminder
 * switch, the foreground colour and the background colour. Each row carries a label, an icon, a
 * summary and two actions. The reminder row uses ConfigItemAction.bind and
 * ConfigItemAction.toggle, and each colour row pairs a do-nothing ConfigItemAction with a
 * ColorPickAction.
 */
package app.config

import androidx.fragment.app.FragmentActivity
import com.lorlefen.controller.R
import com.lorlefen.controller.objs.ConfigObj

/**
 * 饮水提醒相关的设置项列表。
 */
class ConfigListProvider : ConfigProvider {
    
    /**
     * The labels and summaries are resolved from the activity's resources on every call, and each
     * call creates fresh ColorPickAction objects that hold this activity.
     */
    override fun createConfigs(activity: FragmentActivity, panelType: Int, panelIndex: Int): List<ConfigObj> {
        val waterRemindLabel = activity.getString(R.string.drink_remind)
        val waterRemindSummary = activity.getString(R.string.drink_remind_desc)
        val fgLabel = activity.getString(R.string.water_front_color)
        val fgSummary = activity.getString(R.string.water_front_color_desc)
        val bgLabel = activity.getString(R.string.water_back_color)
        val bgSummary = activity.getString(R.string.water_back_color_desc)
        
        return listOf(
            ConfigObj(
                waterRemindLabel,
                R.drawable.ic_config_drink.toString(),
                waterRemindSummary,
                ConfigItemAction.bind,
                ConfigItemAction.toggle
            ),
            ConfigObj(
                fgLabel,
                R.drawable.ic_config_color.toString(),
                fgSummary,
                ConfigItemAction.placeholder,
                ColorPickAction(0, activity)
            ),
            ConfigObj(
                bgLabel,
                R.drawable.ic_config_color.toString(),
                bgSummary,
                ConfigItemAction.noOp,
                ColorPickAction(1, activity)
            )
        )
    }
}
