// Stand-in for the android toggle library (com.github.angads25.toggle), which no registry here
// serves: a view with an on/off state and a listener told of user changes.
package com.github.angads25.toggle.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.angads25.toggle.interfaces.OnToggledListener;

public class ToggleableView extends View {
    protected boolean isOn;
    protected OnToggledListener onToggledListener;

    public ToggleableView(Context context) {
        super(context);
    }

    public ToggleableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the state without telling the listener. */
    public void setOn(boolean on) {
        this.isOn = on;
        invalidate();
    }

    public void setOnToggledListener(OnToggledListener listener) {
        this.onToggledListener = listener;
    }
}
