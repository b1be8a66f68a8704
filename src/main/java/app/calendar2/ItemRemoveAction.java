/*
 * One-argument callback for a SwipePanelView. Given a view, it detaches that view from the panel
 * and then reports the owning handler's item through that handler's callback.
 */
package app.calendar2;

import android.view.View;
import android.widget.FrameLayout;

import app.calendar.SwipePanelView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemRemoveAction extends Lambda implements Function1 {
    public final SwipePanelView container;
    public final ItemActionHandler outer;

    // Removes the view from its container, then passes the item to the callback
    @Override
    public Object invoke(Object obj) {
        View view = (View) obj;
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        }
        // A null container skips the removal but still runs the callback, so the item is reported
        // either way.
        FrameLayout viewGroup = container;
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        ItemActionHandler handler = outer;
        handler.callback.invoke(handler.owner.item);
        return Unit.INSTANCE;
    }

    public ItemRemoveAction(ItemActionHandler outer, SwipePanelView container) {
        super(1);
        this.outer = outer;
        this.container = container;
    }
}
