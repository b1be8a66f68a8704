/*
 * Touch listener that hands every event on its view to the main screen's wrap-panel root layout.
 */
package app.control;

import android.view.MotionEvent;
import android.view.View;

import com.lorlefen.controller.MainActivity;
import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.WrapPanelRootLayout;
import kotlin.jvm.internal.Intrinsics;

public final class WrapPanelTouchListener implements View.OnTouchListener {
    
    public WrapPanelTouchListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        WrapPanelRootLayout wprl = (WrapPanelRootLayout)this.activity.getCachedView(R.id.wprl);
        Intrinsics.checkNotNullExpressionValue(event, "event");
        wprl.handleTouch(event);
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture
        // and nothing beneath it sees the touch.
        return true;
    }
    
    public final MainActivity activity;
}
