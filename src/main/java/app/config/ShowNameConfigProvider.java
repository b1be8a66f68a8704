/*
 * Builds the single config entry for the bottom-text switch: a ConfigObj with a title, an icon, a
 * description, a ConfigSwitchBinder holding this panel's type and index, and ConfigSwitchClicker
 * as its tap handler.
 */
package app.config;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.ConfigObj;

import java.util.List;

import androidx.fragment.app.FragmentActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShowNameConfigProvider implements ConfigProvider {
    @Override
    public List<ConfigObj> createConfigs(FragmentActivity fragmentActivity, int panelType, int panelIndex) {
        // A null activity throws NullPointerException, because the title and description strings
        // are read through it.
        if (fragmentActivity != null) {
            return  CollectionsKt.listOf(new ConfigObj[]{new ConfigObj(
                    fragmentActivity.getString(R.string.show_bottom_text),
                    String.valueOf(R.drawable.ic_config_show_text),
                    fragmentActivity.getString(R.string.show_bottom_text_desc),
                    new ConfigSwitchBinder(panelType, panelIndex),
                    ConfigSwitchClicker.INSTANCE)});
        } else {
            Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
            throw null;
        }
    }
}
