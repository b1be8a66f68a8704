/*
 * Drives the height of the fl_picker frame from a ValueAnimator, writing each animated Int into
 * the frame's ConstraintLayout params.
 */
package app.control

import android.animation.ValueAnimator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorlefen.controller.CountdownFragment
import com.lorlefen.controller.R

class PickerHeightListener(private val fragment: CountdownFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Skips ticks once state is saved or the view or picker is gone, so late frames after
        // teardown do nothing.
        if (fragment.isStateSaved) return
        if (fragment.view?.findViewById<FrameLayout>(R.id.fl_picker) == null) return
        val picker = fragment.requireView().findViewById<FrameLayout>(R.id.fl_picker)
        val params: ConstraintLayout.LayoutParams = picker.layoutParams as ConstraintLayout.LayoutParams
        // The animator must produce Int values; reassigning layoutParams makes the new height take
        // effect.
        params.height = animation.animatedValue as Int
        picker.layoutParams = params
    }
}
