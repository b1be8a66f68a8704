package app.control;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import d.e.c.p.e;

public final class BottomSpacingDecoration extends RecyclerView.n_2 {
    @Override
    public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.a0 state) {
        // Null arguments never return normally.
        if(outRect == null) {
            q.p.c.j.a("outRect");
            throw null;
        } else if(view == null) {
            q.p.c.j.a("view");
            throw null;
        } else if(parent == null) {
            q.p.c.j.a("parent");
            throw null;
        } else if(state == null) {
            q.p.c.j.a("state");
            throw null;
        } else {
            outRect.bottom = e.a(10, view.getContext());
        }
    }
}
