package app.control;

import android.os.MessageQueue;

import app.calendar.SwipePanelView;

public final class IdleTaskHandler implements MessageQueue.IdleHandler {
    @Override
    public final boolean queueIdle() {
        this.panel.onStart();
        this.panel.markInit();
        // Returning false removes this handler after one idle pass, so onStart (the event-bus registration) and markInit run
        // once.
        return false;
    }
    
    public IdleTaskHandler(SwipePanelView panel) {
        this.panel = panel;
    }
    
    public final SwipePanelView panel;
}
