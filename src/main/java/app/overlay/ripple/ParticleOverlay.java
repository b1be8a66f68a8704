/*
 * Draws a burst effect that makes another view seem to break into colored dots. burstView shakes
 * the target for 150 ms and then hides it. Meanwhile a RippleAnimator built from a snapshot of the
 * view scatters dots sampled from its pixels. onDraw computes each particle's position, size and
 * fade from that animator's current value and draws it as a circle. Each started animator's view
 * is invalidated on every draw, so frames keep coming while it runs.
 */
package app.overlay.ripple;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ParticleOverlay extends View {
    /**
     * Horizontal and vertical margins, each 32 dp from the constructor, by which the burst area
     * extends past the target's visible rectangle.
     */
    public final int[] insets = new int[2];
    /**
     * Every burst started on this overlay; onDraw walks all of them but draws only those whose
     * isStarted is true.
     */
    public final List<RippleAnimator> particleAnimators = new ArrayList<>();

    public final void burstView(final View view, Function1<? super View, Unit> doOnEnd) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        }

        if (doOnEnd == null) {
            Intrinsics.checkParameterIsNotNull(doOnEnd, "doOnEnd");
            throw null;
        }
        // The overlay's screen location is subtracted from the target's global visible rectangle:
        // a rect at (300, 500) with the overlay at (0, 80) becomes (300, 420). The negative inset
        // then widens each side.
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        int[] offset = new int[2];
        getLocationOnScreen(offset);
        bounds.offset(-offset[0], -offset[1]);
        bounds.inset(-this.insets[0], -this.insets[1]);
        // Shake the view briefly before it bursts
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(150L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final private Random random;

            {
                this.random = new Random();
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (animator == null) {
                    Intrinsics.checkParameterIsNotNull(animator, "animation");
                    throw null;
                }
                // Each frame shifts the view randomly by up to 2.5% of its size either way: a 200
                // px wide view moves between -5 and +5 px.
                view.setTranslationX((float) (this.random.nextFloat() - 0.5f) * ((float) view.getWidth()) * 0.05f);
                view.setTranslationY((float) (this.random.nextFloat() - 0.5f) * ((float) view.getHeight()) * 0.05f);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
                if (animator == null) {
                    Intrinsics.checkParameterIsNotNull(animator, "animator");
                    throw null;
                }
            }

            public void onAnimationEnd(Animator animator) {
                if (animator == null) {
                    Intrinsics.checkParameterIsNotNull(animator, "animator");
                    throw null;
                }
                // View.INVISIBLE keeps the layout space; translation is reset for when
                // the view is shown again.
                view.setVisibility(View.INVISIBLE);
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
            }

            public void onAnimationRepeat(Animator animator) {
                if (animator == null) {
                    Intrinsics.checkParameterIsNotNull(animator, "animator");
                    throw null;
                }
            }

            public void onAnimationStart(Animator animator) {
                if (animator == null) {
                    Intrinsics.checkParameterIsNotNull(animator, "animator");
                    throw null;
                }
            }
        });
        // The dots start after 100 ms and run 1024 ms, so they appear while the 150 ms shake is
        // still finishing.
        animator.start();
        Bitmap bitmap = DisplayUtils.snapshot(view);
        RippleAnimator animator2 = new RippleAnimator(this, bitmap, bounds);
        animator2.addListener(new AnimationEndListener(this, doOnEnd));
        animator2.setStartDelay(100);
        animator2.setDuration(1024L);
        this.particleAnimators.add(animator2);
        animator2.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            Intrinsics.checkParameterIsNotNull(canvas, "canvas");
            throw null;
        }
        super.onDraw(canvas);

        for (RippleAnimator animator : this.particleAnimators) {
            if (animator.isStarted()) {
                for (RippleAnimator.Particle particle : animator.particles) {
                    // The animated value runs from 0 to 1.4 through the accelerating curve;
                    // dividing by 1.4 gives overall progress from 0 to 1.
                    float fraction = (Float) animator.getAnimatedValue() / 1.4f;
                    // A particle is drawn only between startFraction and 1 - endFraction; outside
                    // that window its alpha is 0.
                    if (fraction < particle.startFraction || fraction > 1.0f - particle.endFraction) {
                        particle.alpha = 0.0f;
                    } else {
                        // Progress is rescaled to the particle's own window. With startFraction
                        // 0.1 and endFraction 0.3, overall 0.4 becomes (0.4 - 0.1) / 0.6 = 0.5,
                        // and t is 0.7.
                        fraction = (fraction - particle.startFraction) / ((1.0f - particle.startFraction) - particle.endFraction);
                        float t = fraction * 1.4f;
                        // Alpha stays 1 for the first 70% of the window, then falls linearly to 0:
                        // local 0.85 gives 1 - 0.15 / 0.3 = 0.5.
                        particle.alpha = fraction >= 0.7f ? (fraction - 0.7f) / 0.3f : 0.0f;
                        particle.alpha = 1.0f - particle.alpha;
                        float dx = particle.driftX * t;
                        particle.x = particle.originX + dx;
                        // The rise above originY is linearCoeff·dx + quadCoeff·dx². It is 0 at dx
                        // = 0, peaks at peakHeight when dx = driftX/2 and is back to 0 at dx =
                        // driftX. Because t reaches 1.4, the particle finishes below its start.
                        particle.y = (float) ((double) particle.originY - Math.pow((double) dx, 2.0D) * particle.quadCoeff) - (particle.linearCoeff * dx);
                        // Radius moves linearly from sizeMin toward baseRadius and overshoots to
                        // sizeMin + 1.4·(baseRadius - sizeMin). A baseRadius below sizeMin makes
                        // the dot shrink.
                        particle.radius = RippleAnimator.getSizeMin() + ((particle.baseRadius - RippleAnimator.getSizeMin()) * t);
                    }
                    if (particle.alpha > 0.0f) {
                        animator.paint.setColor(particle.color);
                        // The fade scales the sampled color's own alpha, so a half-transparent
                        // pixel stays half as visible.
                        animator.paint.setAlpha((int) (((float) Color.alpha(particle.color)) * particle.alpha));
                        canvas.drawCircle(particle.x, particle.y, particle.radius, animator.paint);
                    }
                }
                // animator.view is this overlay, so invalidating it schedules the next frame while
                // the animator is started.
                animator.view.invalidate();
            }
        }
    }

    public ParticleOverlay(Context context) {
        super(context);
        // High elevation draws the overlay above sibling views with lower elevation.
        setElevation(100.0F);
        Arrays.fill(insets, DisplayUtils.dpToPx(32));
    }
}
