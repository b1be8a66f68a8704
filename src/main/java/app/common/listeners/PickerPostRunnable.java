package app.common.listeners;

import com.lorlefen.edge.CountdownActivity;

/** Posted after the edge countdown screen switches pickers: animates the picker frame's height. */
public final class PickerPostRunnable implements Runnable {
    public final CountdownActivity activity;

    public PickerPostRunnable(CountdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CountdownActivity.animatePickerHeight(this.activity);
    }
}
