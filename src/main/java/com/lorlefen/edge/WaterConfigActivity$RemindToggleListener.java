package com.lorlefen.edge;

import app.common.water.prefs.WaterPrefs;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;

/**
 * Stateless, so one shared instance is used. Every toggle stores the new state under "key_water_remind", the
 * key onCreate reads with a default of true.
 */
public final class WaterConfigActivity$RemindToggleListener implements OnToggledListener {
    public static final WaterConfigActivity$RemindToggleListener INSTANCE = new WaterConfigActivity$RemindToggleListener();

    @Override
    public final void onSwitched(ToggleableView toggleableView, boolean isOn) {
        WaterPrefs.store.put("key_water_remind", isOn);
    }
}
