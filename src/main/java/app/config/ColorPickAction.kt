/*
 * Opens a colour picker dialog for the water colour settings. When index is 1 the picker starts
 * from the stored background colour and reports the chosen colour to WaterBgColorHandler. Any
 * other index does the same with the foreground colour and WaterFgColorHandler.
 */
package app.config

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lorlefen.controller.objs.ConfigObj
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import app.data.repo.SettingsStore
import app.util.AppUtils.setColorPickerListener as showColorPicker

/**
 * index 为 0 时选择前景色，为 1 时选择背景色。
 */
class ColorPickAction(
    private val index: Int,
    private val activity: FragmentActivity
) : (View, ConfigObj) -> Unit {
    
    override fun invoke(view: View, obj: ConfigObj) {
        // Only exactly 1 selects the background, so any index other than 1, not just 0, takes the
        // foreground branch.
        if (index == 1) {
            val builder = ColorPickerDialog.newBuilder()
            builder.setColor(SettingsStore.getWaterBgColor(activity))
            // The builder starts from the stored colour. It needs its handler before create():
            // WaterBgColorHandler for the background, WaterFgColorHandler for the foreground.
            showColorPicker(builder, activity, WaterBgColorHandler.INSTANCE as (Int) -> Unit)
            val fragment = builder.create()
            fragment.show(activity.supportFragmentManager, "color-picker-dialog")
        } else {
            val builder = ColorPickerDialog.newBuilder()
            builder.setColor(SettingsStore.getWaterFgColor(activity))
            showColorPicker(builder, activity, WaterFgColorHandler.INSTANCE as (Int) -> Unit)
            val fragment = builder.create()
            // Both branches show the dialog under the same fragment tag.
            fragment.show(activity.supportFragmentManager, "color-picker-dialog")
        }
    }
}
