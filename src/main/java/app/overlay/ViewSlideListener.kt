/*
 * Slides a view down by its measured height times the animated value while fading it, so 0 shows
 * it and 1 hides it.
 */
package app.overlay

import android.animation.ValueAnimator
import android.view.View

class ViewSlideListener(val view: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val offset = animation.animatedValue as Float
        view.translationY = view.measuredHeight * offset
        view.alpha = 1 - offset
    }
}
