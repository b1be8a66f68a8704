/*
 * When an animator ends, removes it from the owner's particleAnimators and only then calls
 * onFinished with the owner.
 */
package app.overlay.ripple

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(
        private val owner: ParticleOverlay,
        private val onFinished: (ParticleOverlay) -> Unit
) : AnimatorListenerAdapter() {
    
    override fun onAnimationEnd(animation: Animator) {
        owner.particleAnimators.remove(animation)
        onFinished(owner)
    }
}
