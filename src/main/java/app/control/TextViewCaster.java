package app.control;

import android.view.View;
import android.widget.TextView;

public final class TextViewCaster extends q.p.c.k_2 implements q.p.b.l_2 {
    public static final TextViewCaster INSTANCE = new TextViewCaster();
    
    public TextViewCaster() {
        super(1);
    }
    
    @Override
    public Object a(Object item) {
        View it = (View)item;
        if (it == null) {
            q.p.c.j.a("it");
            throw null;
        }
        return (TextView)it;
    }
}
