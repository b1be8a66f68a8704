/*
 * Forwards a click on an icon view to the IconPanel's click callback with the view, its child
 * index and its IconDbObj; does nothing when no callback is set.
 */
package app.calendar;

import android.view.View;

import com.lorlefen.controller.objs.IconDbObj;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class IconClickListener implements android.view.View.OnClickListener {
    public final IconPanel container;
    public final IconDbObj item;

    @Override
    public final void onClick(View view) {
        Function3 listener = this.container.getClickListener();
        if (listener != null) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            // The index is looked up at click time, so it reflects the current child order.
            listener.invoke(view, Integer.valueOf(this.container.indexOfChild(view)), this.item);
        }
    }

    public IconClickListener(IconPanel iconPanel, IconDbObj iconDbObj) {
        this.container = iconPanel;
        this.item = iconDbObj;
    }
}
