/*
 * Zero-argument callback that empties the given IconPanel and then rebuilds its icon views through
 * IconPanel.addIconViews, returning Unit.
 */
package app.calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearContainerAction extends Lambda<Unit> implements Function0<Unit> {
    public final IconPanel container;

    @Override
    public Unit invoke() {
        // Clearing first means addIconViews starts from an empty container.
        this.container.removeAllViews();
        IconPanel.addIconViews(this.container);
        return Unit.INSTANCE;
    }

    public ClearContainerAction(IconPanel iconPanel) {
        super(0);
        this.container = iconPanel;
    }
}
