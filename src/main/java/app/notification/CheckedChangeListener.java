/*
 * Passes a compound button's new checked state to the onToggle callback of the alarm binder's
 * outer object, so toggling the switch reports the new boolean.
 */
package app.notification;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmItemAdapter.AlarmHolder.Binder owner;

    @Override
    public final void onCheckedChanged(CompoundButton comp, boolean isChecked) {
        owner.outer.onToggle.invoke(isChecked);
    }

    public CheckedChangeListener(AlarmItemAdapter.AlarmHolder.Binder binder) {
        this.owner = binder;
    }
}
