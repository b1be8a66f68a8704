/*
 * One-argument callback for a SwipePanelView. It drops a view from the panel, then asks the
 * owner's delete handler to delete the view stored in the outer DeleteItemHandler.
 */
package app.calendar2;

import android.view.View;
import android.widget.FrameLayout;

import app.calendar.SwipePanelView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReminderRemoveAction extends Lambda implements Function1 {
    public final SwipePanelView container;
    public final DeleteItemHandler outer;

    // Removes the view from its container, then hands the item view to the delete handler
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
        // The handler receives outer.view, the stored item view, not the view that was just
        // removed; with a null container only this delete step runs.
        outer.owner.deleteHandler.handleDelete(outer.view);
        return Unit.INSTANCE;
    }

    public ReminderRemoveAction(DeleteItemHandler outer, SwipePanelView container) {
        super(1);
        this.outer = outer;
        this.container = container;
    }
}
