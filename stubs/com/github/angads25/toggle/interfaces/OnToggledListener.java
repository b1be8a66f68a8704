// Stand-in for the android toggle library (com.github.angads25.toggle), which no registry here
// serves: told when the user flips a toggle.
package com.github.angads25.toggle.interfaces;

import com.github.angads25.toggle.model.ToggleableView;

public interface OnToggledListener {
    void onSwitched(ToggleableView toggleableView, boolean isOn);
}
