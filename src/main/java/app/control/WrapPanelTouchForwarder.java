/*
 * One-argument function that feeds each motion event to the main screen's wrap-panel root layout
 * for velocity tracking, then returns Unit.
 */
package app.control;

import android.view.MotionEvent;

import com.lorlefen.controller.MainActivity;
import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.WrapPanelRootLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WrapPanelTouchForwarder extends Lambda<Unit> implements Function1<MotionEvent, Unit> {
    
    public WrapPanelTouchForwarder(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
    
    @Override
    public Unit invoke(MotionEvent item) {
        MotionEvent it = (MotionEvent)item;
        // A null event fails Kotlin's parameter check, which throws before the layout is touched.
        if (it == null) {
            Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        ((WrapPanelRootLayout)this.activity.getCachedView(R.id.wprl)).trackVelocity(it);
        return Unit.INSTANCE;
    }
    
    public final MainActivity activity;
}
