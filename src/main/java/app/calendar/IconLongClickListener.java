/*
 * Forwards a long click on an icon view to the IconPanel's long-click callback with the view, its
 * child index and its IconDbObj, returning the callback's answer.
 */
package app.calendar;

import android.view.View;

import com.lorlefen.controller.objs.IconDbObj;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class IconLongClickListener implements android.view.View.OnLongClickListener {
    public final IconPanel container;
    public final IconDbObj item;

    @Override
    public final boolean onLongClick(View view) {
        Function3 listener = this.container.getLongClickListener();
        if (listener != null) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            Boolean bool = (Boolean) listener.invoke(view, Integer.valueOf(this.container.indexOfChild(view)), this.item);
            // With no callback or a null result the long click reports false, leaving the event
            // unconsumed.
            if (bool != null) {
                return bool.booleanValue();
            }
        }
        return false;
    }

    public IconLongClickListener(IconPanel iconPanel, IconDbObj iconDbObj) {
        this.container = iconPanel;
        this.item = iconDbObj;
    }
}
