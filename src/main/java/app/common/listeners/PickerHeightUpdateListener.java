/*
 * Runs on each frame of a height animation and applies that frame's value to the countdown
 * activity's picker frame.
 */
package app.common.listeners;

import android.animation.ValueAnimator;
import android.view.View;

import com.lorlefen.controller.R;
import com.lorlefen.edge.CountdownActivity;

/** Gives the edge countdown screen's picker frame each animated height. */
public final class PickerHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CountdownActivity activity;

    public PickerHeightUpdateListener(CountdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View picker = this.activity.findCachedViewById(R.id.fl_picker);
        // The cast needs the animator to produce Integer values, as ValueAnimator.ofInt does; a
        // Float-valued animator would fail here.
        picker.getLayoutParams().height = (Integer) animation.getAnimatedValue();
        // Changing the params alone does not re-measure the view; requestLayout makes the new
        // height show on this frame.
        picker.requestLayout();
    }
}
