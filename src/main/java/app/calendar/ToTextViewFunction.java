package app.calendar;

import android.view.View;
import android.widget.TextView;

/**
 * Shared instance that casts a View to TextView; a non-TextView throws ClassCastException, null
 * throws.
 */
public final class ToTextViewFunction extends q.p.c.k_2 implements q.p.b.l_2 {
    public static final ToTextViewFunction INSTANCE = new ToTextViewFunction();

    public ToTextViewFunction() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        View view = (View) obj;
        if (view != null) {
            return (TextView) view;
        }
        q.p.c.j.a("it");
        throw null;
    }
}
