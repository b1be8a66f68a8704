package app.config;

import com.lorlefen.controller.objs.ConfigObj;

import java.util.List;

import androidx.fragment.app.FragmentActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShowNameConfigProvider implements ConfigProvider {
    @Override
    public List<ConfigObj> createConfigs(FragmentActivity fragmentActivity, int panelType, int panelIndex) {
        if (fragmentActivity != null) {
            return  CollectionsKt.listOf(new ConfigObj[]{new ConfigObj(
                    fragmentActivity.getString(2131755199),
                    "2131230928",
                    fragmentActivity.getString(2131755200),
                    new ConfigSwitchBinder(panelType, panelIndex),
                    ConfigSwitchClicker.INSTANCE)});
        } else {
            Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
            throw null;
        }
    }
}
