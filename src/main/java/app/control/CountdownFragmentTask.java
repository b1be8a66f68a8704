/*
 * Runnable that calls animatePickerHeight on the fragment it was built with, so that animation can
 * be deferred.
 */
package app.control;

import com.lorlefen.controller.CountdownFragment;

public final class CountdownFragmentTask implements Runnable {
    @Override
    public final void run() {
        this.fragment.animatePickerHeight();
    }
    
    public CountdownFragmentTask(CountdownFragment fragment) {
        this.fragment = fragment;
    }
    
    public final CountdownFragment fragment;
}
