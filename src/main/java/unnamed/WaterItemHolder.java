package unnamed;

import app.calendar.WaterLayout;

import kotlin.jvm.functions.Function1;

/**
 * The water panel's amount-dialog setup callback, the target its amount buttons' WaterClickListener
 * reaches the panel through: owner is the add button's click handler, whose layout is the panel.
 */
public abstract class WaterItemHolder implements Function1 {
    public final Owner owner;

    public WaterItemHolder(WaterLayout layout) {
        this.owner = new Owner(layout);
    }

    public static final class Owner {
        public final WaterLayout layout;

        public Owner(WaterLayout layout) {
            this.layout = layout;
        }
    }
}
