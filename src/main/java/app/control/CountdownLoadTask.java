/*
 * Loads the activity's countdowns for its current status in run(), then posts the result to the UI
 * thread to refill and redraw the list.
 */
package app.control;

import com.lorlefen.controller.CountdownActivity;

import app.data.repo.DataRepository;

import java.util.List;

public final class CountdownLoadTask implements Runnable {
    
    @Override
    public final void run() {
        List countdowns = DataRepository.instance.getCountdownsByStatus(this.activity.status, false);
        // The adapter is changed only on the UI thread, so the loaded list is handed over through
        // runOnUiThread instead of being set here.
        this.activity.runOnUiThread(new Runnable() {
            
            @Override
            public final void run() {
                CountdownLoadTask.this.activity.adapter.setItems(countdowns);
                CountdownLoadTask.this.activity.adapter.notifyDataSetChanged();
            }
        });
    }
    
    public CountdownLoadTask(CountdownActivity activity) {
        this.activity = activity;
    }
    
    public final CountdownActivity activity;
}
