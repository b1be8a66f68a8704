package app.calendar;

public final class ClearContainerAction extends q.p.c.k_2 implements q.p.b.a {
    public final IconPanel container;

    @Override
    public Object a() {
        // Clearing first keeps addIconViews from adding a second copy of the icons.
        this.container.removeAllViews();
        IconPanel.addIconViews(this.container);
        return q.l_2.a;
    }

    public ClearContainerAction(IconPanel iconPanel) {
        super(0);
        this.container = iconPanel;
    }
}
