package app.control;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import d.g.a.a.f;

public class CallbackDialogActivity extends o.a.a.b implements f {
    /**
     * Stays null until setCallback is called, so button events before that are dropped.
     */
    public q.p.b.l_2<? super Integer, q.l_2> callback;
    
    public final void setCallback(q.p.b.l_2<? super Integer, q.l_2> callback) {
        if (callback == null) {
            q.p.c.j.a("callback");
            throw null;
        }
        this.callback = callback;
    }
    
    @Override
    public void a(int dialogId) {
    }
    
    @Override
    public void b(int dialogId, int which) {
        q.p.b.l_2<? super Integer, q.l_2> callback = this.callback;
        if(callback != null) {
            q.l_2 result = callback.a(which);
        }
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public final void makeWindowTransparent() {
        // Color 0 is fully transparent, so the window draws no background of its own.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
