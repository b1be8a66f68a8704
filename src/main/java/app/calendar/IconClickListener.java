package app.calendar;

import android.view.View;

import com.lorlefen.controller.objs.IconDbObj;

public final class IconClickListener implements android.view.View.OnClickListener {
    public final IconPanel container;
    public final IconDbObj item;

    @Override
    public final void onClick(View view) {
        q.p.b.q_2 listener = this.container.clickListener;
        // With no listener set, the click is ignored.
        if (listener != null) {
            q.p.c.j.a(view, "it");
            // The position is looked up when clicked, so it follows later reordering; -1 if the
            // view is no longer a child.
            q.l_2 result = (q.l_2) listener.a(view, Integer.valueOf(this.container.indexOfChild(view)), this.item);
        }
    }

    public IconClickListener(IconPanel iconPanel, IconDbObj iconDbObj) {
        this.container = iconPanel;
        this.item = iconDbObj;
    }
}
