/*
 * Shared Runnable that, each time it runs, posts a new TargetHolder built from an empty string to
 * the default EventBus.
 */
package app.calendar2;

import app.util.holder.TargetHolder;
import org.greenrobot.eventbus.EventBus;

public final class EventPostTask implements Runnable {
    public static final EventPostTask INSTANCE = new EventPostTask();

    @Override
    public final void run() {
        EventBus.getDefault().post(new TargetHolder(""));
    }
}
