package app.overlay;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.WrapPanelRootLayout;

public final class PagerTouchHandler extends q.p.c.k_2 implements q.p.b.l_2<MotionEvent, q.l_2> {
    public final ViewGroup container;

    @Override
    public q.l_2 a(MotionEvent motionEvent) {
        if (motionEvent == null) {
            q.p.c.j.a("it");
            throw null;
        }
        // The pager is looked up again on every event instead of being cached. The cast fails if
        // layout_pager is not a WrapPanelRootLayout.
        WrapPanelRootLayout wrapPanelRootLayout = (WrapPanelRootLayout) this.container.findViewById(R.id.layout_pager);
        wrapPanelRootLayout.trackVelocity(motionEvent);
        // The returned value carries no result. The velocity tracking is the only effect.
        return q.l_2.a;
    }

    public PagerTouchHandler(ViewGroup viewGroup) {
        super(1);
        this.container = viewGroup;
    }
}
