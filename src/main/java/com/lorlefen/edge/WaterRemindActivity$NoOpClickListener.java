package com.lorlefen.edge;

import android.view.View;

/**
 * Clicks are consumed with no effect. A single shared instance is enough because it holds no
 * state.
 */
public final class WaterRemindActivity$NoOpClickListener implements View.OnClickListener {
    public final static WaterRemindActivity$NoOpClickListener INSTANCE = new WaterRemindActivity$NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
