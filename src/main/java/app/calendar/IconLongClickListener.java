package app.calendar;

import android.view.View;

import com.lorlefen.controller.objs.IconDbObj;

public final class IconLongClickListener implements android.view.View.OnLongClickListener {
    public final IconPanel container;
    public final IconDbObj item;

    @Override
    public final boolean onLongClick(View view) {
        q.p.b.q_2 listener = this.container.longClickListener;
        if (listener != null) {
            q.p.c.j.a(view, "it");
            Boolean bool = (Boolean) listener.a(view, Integer.valueOf(this.container.indexOfChild(view)), this.item);
            // No listener or a null result returns false, so the long press is not consumed.
            if (bool != null) {
                return bool.booleanValue();
            }
        }
        return false;
    }

    public IconLongClickListener(IconPanel iconPanel, IconDbObj iconDbObj) {
        this.container = iconPanel;
        this.item = iconDbObj;
    }
}
