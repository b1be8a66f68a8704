package app.control;

import android.view.MotionEvent;

import com.lorlefen.controller.MainActivity;
import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.WrapPanelRootLayout;

/**
 * Function object that feeds every motion event to the panel's velocity tracking; a null event
 * never returns normally.
 */
public final class WrapPanelTouchForwarder extends q.p.c.k_2 implements q.p.b.l_2 {
    
    public WrapPanelTouchForwarder(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
    
    @Override
    public Object a(Object item) {
        MotionEvent it = (MotionEvent)item;
        if (it == null) {
            q.p.c.j.a("it");
            throw null;
        }
        ((WrapPanelRootLayout)this.activity.getCachedView(R.id.wprl)).trackVelocity(it);
        return q.l_2.a;
    }
    
    public final MainActivity activity;
}
