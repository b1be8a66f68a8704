/*
 * One-argument callback for a SwipePanelView. It drops a view from the panel, then has the owner's
 * toggler flip the status of the view stored in the outer StatusItemHandler.
 */
package app.calendar2;

import android.view.View;
import android.widget.FrameLayout;

import app.calendar.SwipePanelView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewRemoveAction extends Lambda implements Function1 {
    public final SwipePanelView container;
    public final StatusItemHandler outer;

    // Removes the view from its container, then toggles the status of the item view
    @Override
    public Object invoke(Object obj) {
        View view = (View) obj;
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        }
        FrameLayout viewGroup = container;
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        // The toggler receives outer.view, not the removed view; with a null container only the
        // toggle runs.
        outer.owner.toggler.toggleStatus(outer.view);
        return Unit.INSTANCE;
    }

    public ViewRemoveAction(StatusItemHandler outer, SwipePanelView container) {
        super(1);
        this.outer = outer;
        this.container = container;
    }
}
