package app.calendar2;

import app.util.holder.TargetHolder;
import u.a.a.c;

public final class EventPostTask implements Runnable {
    /**
     * The class holds no state, so this one shared instance serves every post.
     */
    public static final EventPostTask INSTANCE = new EventPostTask();

    @Override
    public final void run() {
        c.b().a(new TargetHolder(""));
    }
}
