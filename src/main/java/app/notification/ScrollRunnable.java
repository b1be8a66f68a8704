package app.notification;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Posted after the picker's list is set up. picker.position is read when this runs, not when it is
 * posted, so a change made in between is used.
 */
public final class ScrollRunnable implements Runnable {
    public final DayPicker.ShowCallback callback;
    public final LinearLayoutManager manager;
    public final View view;

    @Override
    public final void run() {
        manager.g(callback.picker.position, d.e.c.p.e.a(40, view.getContext()));
    }

    public ScrollRunnable(DayPicker.ShowCallback showCallback, LinearLayoutManager linearLayoutManager, View view) {
        callback = showCallback;
        manager = linearLayoutManager;
        this.view = view;
    }
}
