package app.control;

import android.os.MessageQueue;

import app.calendar.SwipePanelView;

public final class IdleTaskHandler implements MessageQueue.IdleHandler {
    @Override
    public final boolean queueIdle() {
        this.tasks.unregister();
        this.tasks.markInit();
        // Returning false removes this handler after one idle pass, so unregister and markInit run
        // once.
        return false;
    }
    
    public IdleTaskHandler(SwipePanelView tasks) {
        this.tasks = tasks;
    }
    
    public final SwipePanelView tasks;
}
