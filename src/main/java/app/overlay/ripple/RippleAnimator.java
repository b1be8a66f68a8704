/*
 * A ValueAnimator that runs from 0 to 1.4 over 1024 ms on an accelerating curve and holds the
 * particles of one burst. The constructor samples a 15 by 15 grid of colors from a bitmap. It
 * gives each particle a random size, a start near the center of the bounds, an arc height, a
 * horizontal drift and a timing window. The drawing code combines these fields with the animated
 * value every frame.
 */
package app.overlay.ripple;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class RippleAnimator extends ValueAnimator {
    public static final Interpolator interpolator = new AccelerateInterpolator(0.6f);
    public static final float sizeMax = DisplayUtils.dpToPx(5);
    public static final float spread = DisplayUtils.dpToPx(20);
    public static final float sizeMin = DisplayUtils.dpToPx(2);
    public static final float sizeSmall = DisplayUtils.dpToPx(1);

    public Rect bounds;
    public Particle[] particles;

    public Paint paint = new Paint();
    public View view;

    public static float getSizeMin() {
        return sizeMin;
    }

    public RippleAnimator(View view, Bitmap bitmap, Rect rect) {
        int x;
        int y;
        this.bounds = new Rect(rect);
        this.particles = new Particle[225];
        Random random = new Random(System.currentTimeMillis());
        // The bitmap is split into 17 steps per side, and sampling at (x+1)·step for x from 0 to
        // 14 skips the border: a 170 px wide bitmap gives step 10 and columns 10 to 150. A bitmap
        // narrower than 17 px gives step 0, so every particle samples column 0.
        int stepX = bitmap.getWidth() / 17;
        int stepY = bitmap.getHeight() / 17;
        for (y = 0; y < 15; y++) {
            for (x = 0; x < 15; x++) {
                float maxRadius;
                float minRadius;
                Particle particle = new Particle();
                particle.color = bitmap.getPixel((x + 1) * stepX, (y + 1) * stepY);
                particle.radius = sizeMin;
                // About one particle in five gets a radius between sizeMin and sizeMax; the rest
                // fall between sizeSmall and sizeMin.
                if (random.nextFloat() < 0.2f) {
                    minRadius = sizeMin;
                    maxRadius = sizeMax;
                } else {
                    minRadius = sizeSmall;
                    maxRadius = sizeMin;
                }
                particle.baseRadius = (random.nextFloat() * (maxRadius - minRadius)) + minRadius;
                float baseTypeFactor = random.nextFloat();
                // Arc height is 20% to 38% of the bounds' height. When baseTypeFactor is 0.2 or
                // more, up to 20% more is added.
                particle.peakHeight = this.bounds.height() * ((random.nextFloat() * 0.18f) + 0.2f);
                particle.peakHeight = baseTypeFactor < 0.2f ? particle.peakHeight : particle.peakHeight + (random.nextFloat() * (0.2f * particle.peakHeight));
                // Drift spans ±0.9 of the bounds' height and is scaled by 0.6 for factors in [0.2,
                // 0.8) and by 0.3 above that.
                particle.driftX = (((float) this.bounds.height()) * (random.nextFloat() - 0.5f)) * 1.8f;
                particle.driftX = baseTypeFactor < 0.2f ? particle.driftX : baseTypeFactor < 0.8f ? particle.driftX * 0.6f : particle.driftX * 0.3f;
                // These coefficients make the arc peak at peakHeight at half the drift; a driftX
                // of 0 yields infinite float coefficients rather than an exception.
                particle.linearCoeff = (4.0f * particle.peakHeight) / particle.driftX;
                particle.quadCoeff = (-particle.linearCoeff) / particle.driftX;
                particle.x = particle.originX = ((float) this.bounds.centerX()) + (spread * (random.nextFloat() - 0.5f));
                particle.y = particle.originY = ((float) this.bounds.centerY()) + (spread * (random.nextFloat() - 0.5f));
                // Each particle appears within the first 14% of the run and vanishes up to 40%
                // before its end.
                particle.startFraction = random.nextFloat() * 0.14f;
                particle.endFraction = random.nextFloat() * 0.4f;
                particle.alpha = 1.0f;
                // Row-major order: the particle at row y, column x is at y·15 + x.
                this.particles[(y * 15) + x] = particle;
            }
        }
        this.view = view;
        // This range matches the division by 1.4 in the drawing code.
        setFloatValues(new float[]{0.0f, 1.4f});
        setInterpolator(interpolator);
        setDuration(1024L);
    }

    @Override
    public void start() {
        super.start();
        // Only the burst bounds are invalidated, which triggers the first draw.
        this.view.invalidate(this.bounds);
    }

    public class Particle {
        public float alpha;
        public int color;
        public float x;
        public float y;
        public float radius;
        public float originX;
        public float originY;
        public float baseRadius;
        public float peakHeight;
        public float driftX;
        public float linearCoeff;
        public float quadCoeff;
        public float startFraction;
        public float endFraction;
    }
}
