/*
 * Reacts to the bottom-text switch of one panel: it stores the new checked state under the
 * binder's panel type and index, then posts an event on the default EventBus.
 */
package app.config;

import android.widget.CompoundButton;

import app.data.repo.SettingsStore;
import app.util.holder.Range;
import org.greenrobot.eventbus.EventBus;

public final class ConfigSwitchListener  implements CompoundButton.OnCheckedChangeListener {
    public final ConfigSwitchBinder binder;

    public ConfigSwitchListener(ConfigSwitchBinder bn) {
        this.binder = bn;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The panel type and index come from the binder, so each panel keeps its own flag.
        SettingsStore.instance.setBottomTextShown(this.binder.panelType, this.binder.panelIndex, z);
        EventBus aBus=EventBus.getDefault();
        Range mRange=new Range(Range.minValue(), Range.minValue());
        mRange.minValue();
        mRange.minValue();
        // The posted Range has Integer.MIN_VALUE for both of its values.
        aBus.post(new Range(Integer.MIN_VALUE, Integer.MIN_VALUE));
    }
}
