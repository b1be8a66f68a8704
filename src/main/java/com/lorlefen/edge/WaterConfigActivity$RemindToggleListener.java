package com.lorlefen.edge;

import app.common.water.prefs.WaterPrefs;
import b.e.a.a.b.a;

/**
 * Stateless, so one shared instance is used. Every toggle stores the new state under "remind", the
 * key onCreate reads with a default of true.
 */
public final class WaterConfigActivity$RemindToggleListener implements a {
    public static final WaterConfigActivity$RemindToggleListener INSTANCE = new WaterConfigActivity$RemindToggleListener();

    @Override
    public final void a(b.e.a.a.c.a toggleableView, boolean isOn) {
        WaterPrefs prefsHandler = WaterPrefs.INSTANCE;
        WaterPrefs.store.put("remind", isOn);
    }
}
