/*
 * Posted after the day strip is filled. It scrolls the picker's list to the item at
 * picker.position, offset by 40dp converted to pixels for the view's density.
 */
package app.notification;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.AppUtils;

public final class ScrollRunnable implements Runnable {
    public final DayPicker.ShowCallback callback;
    public final LinearLayoutManager manager;
    public final View view;

    @Override
    public final void run() {
        manager.scrollToPositionWithOffset(callback.picker.position, AppUtils.dpToPx(40, view.getContext()));
    }

    public ScrollRunnable(DayPicker.ShowCallback showCallback, LinearLayoutManager linearLayoutManager, View view) {
        callback = showCallback;
        manager = linearLayoutManager;
        this.view = view;
    }
}
