/*
 * Models scroll motion over a two-dimensional range, storing start, end, timing and mode for a
 * caller to animate. startScroll (mode 0) sets a fixed offset and a caller-given duration. fling
 * (mode 1) derives both duration and travel distance from the release speed through a logarithmic
 * decay curve, then clamps the end point to the given bounds. With flywheel on, a fling started
 * while another is running adds the old speed when directions agree. Class loading fills two
 * 101-entry spline tables by bisection, and a null interpolator falls back to ViscousInterpolator.
 */
package app.datepicker;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import app.util.StringHelper;

public class FlingScroller {
    public int currX;
    public int currY;
    public float deceleration;
    public float deltaX;
    public float deltaY;
    public int duration;
    public float flingDeceleration;
    public float friction = ViewConfiguration.getScrollFriction();
    public final Interpolator interpolator;
    public int mode;
    /**
     * DisplayMetrics.density is dpi divided by 160, so this is roughly the screen's dots per inch.
     * It scales the physical deceleration into pixels.
     */
    public final float physicalCoeff;
    public float velocity;
    public float currVelocity;
    public int finalX;
    public int startX;
    public long startTime;
    public float invDuration;
    public int finalY;
    public int startY;
    public boolean finished = true;
    public boolean flywheel;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public int splineDistance;
    /**
     * Equals ln(0.78)/ln(0.9), about 2.358. fling uses it as DECELERATION_RATE - 1 (about 1.358)
     * and as DECELERATION_RATE/(DECELERATION_RATE - 1) (about 1.736).
     */
    public static float DECELERATION_RATE = (float) (Math.log(0.78d) / Math.log(0.9d));
    public static final float[] splinePositions = new float[101];
    public static final float[] splineTimes = new float[101];

    public static class ViscousInterpolator implements Interpolator {
        public static final float viscousScale;
        public static final float viscousOffset;

        @Override
        public float getInterpolation(float input) {
            float interpolated = viscousFluid(input) * viscousScale;
            // The offset is added only to positive results, so input 0 still maps to exactly 0.
            return interpolated > 0.0f ? interpolated + viscousOffset : interpolated;
        }

        public static float viscousFluid(float value) {
            // The input is stretched eightfold. Below 1 on that scale the curve is x - (1 - e^-x),
            // which starts at 0.
            float x = value * 8.0f;
            if (x < 1.0f) {
                return x - (1.0f - ((float) Math.exp(-x)));
            }
            return StringHelper.scaleAndOffset(1.0f, (float) Math.exp(1.0f - x), 0.63212055f, 0.36787945f);
        }

        public ViscousInterpolator() {
        }

        static {
            // The scale maps viscousFluid(1) to 1, and the offset absorbs any float rounding, so
            // getInterpolation(1) lands on 1.
            float scale = 1.0f / viscousFluid(1.0f);
            viscousScale = scale;
            viscousOffset = 1.0f - (viscousFluid(1.0f) * scale);
        }
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.interpolator = interpolator == null ? new ViscousInterpolator() : interpolator;
        this.physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        float physicalCoeff = this.physicalCoeff;
        this.deceleration = physicalCoeff * 386.0878f * scrollFriction;
        this.flywheel = flywheel;
        this.flingDeceleration = physicalCoeff * 386.0878f * 0.84f;
    }

    // Precomputes the spline position and time tables by bisection.
    static {
        // x_min and dt_min are not reset for each alpha, so each bisection uses the previous
        // solution as its lower bound.
        float x_min = 0.0f;
        float dt_min = 0.0f;
        nextAlpha:
        for (int i = 0; i < 100; i++) {
            float alpha = i / 100.0f;
            float x_max = 1.0f;
            while (true) {
                // Bisects for the x at which the first cubic equals alpha within 1e-5, then stores
                // the second cubic at that x as the position. The inner loop does the same with
                // the roles swapped to fill the time table.
                float x = ((x_max - x_min) / 2.0f) + x_min;
                float oneMinusX = 1.0f - x;
                float coef = x * 3.0f * oneMinusX;
                float cube = x * x * x;
                float tx = ((x * 0.35000002f) + (oneMinusX * 0.175f)) * coef + cube;
                if (Math.abs(tx - alpha) < 1.0E-5d) {
                    splinePositions[i] = ((oneMinusX * 0.5f) + x) * coef + cube;
                    float dt_max = 1.0f;
                    while (true) {
                        float dt = ((dt_max - dt_min) / 2.0f) + dt_min;
                        float oneMinusDt = 1.0f - dt;
                        float coefDt = dt * 3.0f * oneMinusDt;
                        float cubeDt = dt * dt * dt;
                        float y = ((oneMinusDt * 0.5f) + dt) * coefDt + cubeDt;
                        if (Math.abs(y - alpha) < 1.0E-5d) {
                            splineTimes[i] = ((dt * 0.35000002f) + (oneMinusDt * 0.175f)) * coefDt + cubeDt;
                            continue nextAlpha;
                        }
                        if (y > alpha) {
                            dt_max = dt;
                        } else {
                            dt_min = dt;
                        }
                    }
                }
                if (tx > alpha) {
                    x_max = x;
                } else {
                    x_min = x;
                }
            }
        }
        splineTimes[100] = 1.0f;
        splinePositions[100] = 1.0f;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        if (this.flywheel && !this.finished) {
            // Current speed is the last recorded fling velocity in mode 1. Otherwise it is the
            // start velocity reduced by deceleration times elapsed milliseconds over 2000.
            float oldVel = this.mode == 1 ? this.currVelocity : this.velocity - ((this.deceleration * ((int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime))) / 2000.0f);
            float dx = this.finalX - this.startX;
            float dy = this.finalY - this.startY;
            float normalizedX = dx / ((float) Math.hypot(dx, dy));
            float normalizedY = dy / ((float) Math.hypot(dx, dy));
            float oldVelocityX = normalizedX * oldVel;
            float oldVelocityY = normalizedY * oldVel;
            // Speeds add only when both axes keep their sign. A reversal on either axis discards
            // the old motion.
            if (Math.signum(velocityX) == Math.signum(oldVelocityX) && Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX = (int) (velocityX + oldVelocityX);
                velocityY = (int) (velocityY + oldVelocityY);
            }
        }
        this.mode = 1;
        this.finished = false;
        float velocity = (float) Math.hypot(velocityX, velocityY);
        this.velocity = velocity;
        // With d = ln(0.35|v| / (friction*flingDeceleration)), the duration in milliseconds is
        // 1000 * e^(d/1.358). When 0.35|v| equals friction*flingDeceleration, d is 0 and the fling
        // lasts 1000 ms.
        this.duration = (int) (Math.exp(getSplineDeceleration(velocity) / (DECELERATION_RATE - 1.0d)) * 1000.0d);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // A zero velocity would make these 0/0, so 1 is used instead. The log of 0 is negative
        // infinity, so duration and distance both come out 0 anyway.
        float sx = velocity == 0.0f ? 1.0f : velocityX / velocity;
        float sy = velocity == 0.0f ? 1.0f : velocityY / velocity;
        double splineDeceleration = getSplineDeceleration(velocity);
        double decelerationRate = DECELERATION_RATE;
        double splineScale = this.friction * this.flingDeceleration;
        // Distance is splineScale * e^(1.736 d). In the d = 0 case the fling travels exactly
        // friction*flingDeceleration pixels along its direction.
        double totalDistance = Math.exp(decelerationRate / (decelerationRate - 1.0d) * splineDeceleration) * splineScale;
        this.splineDistance = (int) (Math.signum(velocity) * totalDistance);
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.finalX = startX + ((int) Math.round(sx * totalDistance));
        // Clamped with min and then max, so if minX exceeds maxX the result is minX.
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = ((int) Math.round(totalDistance * sy)) + startY;
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    public final double getSplineDeceleration(float velocity) {
        return Math.log(Math.abs(velocity) * 0.35f / (this.friction * this.flingDeceleration));
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = dx;
        this.deltaY = dy;
        // A duration of 0 makes this positive infinity.
        this.invDuration = 1.0f / this.duration;
    }
}
