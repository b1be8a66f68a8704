/*
 * Runnable wrapper that lets a countdown fragment's picker-height animation be queued and run
 * later by whatever executes it.
 */
package app.control;

import com.lorlefen.controller.CountdownFragment;

public final class CountdownFragmentRunner implements Runnable {
    
    @Override
    public final void run() {
        this.fragment.animatePickerHeight();
    }
    
    public CountdownFragmentRunner(CountdownFragment fragment) {
        this.fragment = fragment;
    }
    
    public final CountdownFragment fragment;
}
