package app.calendar;

/**
 * Wraps an action so it can be posted to a Handler by runOnMainThread.
 */
public final class InvokeRunnable implements Runnable {
    public final q.p.b.a action;

    @Override
    public final void run() {
        q.p.c.j.a(this.action.a(), "invoke(...)");
    }

    public InvokeRunnable(q.p.b.a action) {
        this.action = action;
    }
}
