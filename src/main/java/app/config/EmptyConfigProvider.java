/*
 * Provider that offers no config entries: it returns a new empty list for any panel type and
 * index.
 */
package app.config;

import com.lorlefen.controller.objs.ConfigObj;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyConfigProvider implements ConfigProvider {
    @Override
    public List<ConfigObj> createConfigs(FragmentActivity fragmentActivity, int panelType, int panelIndex) {
        // A null activity throws NullPointerException instead of returning a list.
        if (fragmentActivity != null) {
            return new ArrayList();
        } else {
            Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
            throw null;
        }
    }

    /**
     * The int argument is ignored.
     */
    public EmptyConfigProvider(int i) {}
}
