/*
 * Function object that forwards each motion event to the layout_pager view inside the given
 * container so that view can track velocity. It returns Unit. A null event raises Kotlin's
 * null-parameter exception before anything is forwarded.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.WrapPanelRootLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PagerTouchHandler extends Lambda<Unit> implements Function1<MotionEvent, Unit> {
    public final ViewGroup container;

    @Override
    public Unit invoke(MotionEvent motionEvent) {
        if (motionEvent == null) {
            Intrinsics.checkParameterIsNotNull(motionEvent, "it");
            throw null;
        }
        // The view is looked up on every event, not cached.
        WrapPanelRootLayout wrapPanelRootLayout = this.container.findViewById(R.id.layout_pager);
        wrapPanelRootLayout.trackVelocity(motionEvent);
        return Unit.INSTANCE;
    }

    public PagerTouchHandler(ViewGroup viewGroup) {
        // Arity 1 matches Function1.
        super(1);
        this.container = viewGroup;
    }
}
