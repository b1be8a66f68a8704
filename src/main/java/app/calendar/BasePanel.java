package app.calendar;

import android.content.Context;

/**
 * The base of the panels that take all of SwipePanelView as it is.
 */
public class BasePanel extends SwipePanelView {
    public BasePanel(Context context) {
        super(context);
    }
}
