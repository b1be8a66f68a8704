package app.calendar;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * What a panel hands to the helpers it creates (row binders, menu handlers): its context and its
 * grid position. SwipePanelView, and so every panel, is one.
 */
public abstract class PanelContainer extends FrameLayout {
    public final Context context;

    public PanelContainer(Context context) {
        super(context);
        this.context = context;
    }

    public abstract int getPanelX();

    public abstract int getPanelY();
}
