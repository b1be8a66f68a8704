/*
 * Animator update listener that drives the overlay panel's fade. Each frame's animated float
 * becomes the content root's alpha and the touch bar's horizontal and vertical scale.
 */
package app.overlay

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import com.lorlefen.controller.R
import com.lorlefen.controller.widget.ClipFrameLayout

class ScaleFadeListener(val window: OverlayManager) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, or this cast throws.
        val alpha = animation.animatedValue as Float
        val root: FrameLayout = window.window.findViewById<ClipFrameLayout>(R.id.layout_root_content)
        root.alpha = alpha
        val bar: View = window.window.findViewById(R.id.layout_touch_bar)
        bar.scaleX = alpha
        val sameBar: View = window.window.findViewById(R.id.layout_touch_bar)
        sameBar.scaleY = alpha
    }
}
