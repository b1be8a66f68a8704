/*
 * On each animation frame, writes the animated Int into the overlay params' y and then refreshes
 * the window layout.
 */
package app.overlay

import android.animation.ValueAnimator

class WindowYListener(val window: OverlayManager) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val currentY = animation.getAnimatedValue() as Int
        val frame = window.params
        frame.y = currentY
        window.updateLayout()
    }
}
