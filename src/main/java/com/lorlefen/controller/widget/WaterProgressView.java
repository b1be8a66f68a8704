/*
 * Draws a pill-shaped progress bar behind the view's text: a dark blue track, a lighter fill over
 * the `progress` fraction of the width, and animated white sprites from the `stars` list on top.
 * `onMeasure` builds the rounded path that `onDraw` clips to. Each `onDraw` advances every `Star`
 * by wall-clock time and drops those whose lifetime has ended. It also requests another frame
 * while any remain.
 */
package com.lorlefen.controller.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.AppCompatTextView;

public final class WaterProgressView extends AppCompatTextView {

    /**
     * Shared by both bar rectangles; its color is set again before each fill.
     */
    public final Paint   paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path    path  = new Path();
    /**
     * Fraction of the width covered by the light fill, where 1 means the whole bar; the
     * constructor starts it at 1.
     */
    public       float   progress;
    /**
     * Side length in pixels of the star sprite, and the offset used to centre the per-star
     * transforms.
     */
    public final float   size  = 40f;
    public       Bitmap  bitmap;
    public final Paint   bitmapPaint   = new Paint();
    public final ArrayList<Star> stars        = new ArrayList<>();
    /**
     * Scratch list that is cleared every frame, so expired stars can be collected without changing
     * `stars` while it is being iterated.
     */
    public final ArrayList<Star> expiredStars = new ArrayList<>();
    /**
     * Reused output buffer for `PathMeasure.getPosTan`, so no array is allocated per star per
     * frame.
     */
    public final float[] position = {0f, 0f};

    public WaterProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 1f;
        // A 40x40 sprite holding a filled white circle of radius 20 centred at (20, 20), drawn
        // once here and reused for every star.
        bitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapPaint.setColor(Color.WHITE);
        bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        float r = size / 2;
        bitmapCanvas.drawCircle(r, r, r, bitmapPaint);
        bitmapPaint.setShader(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping to the rounded path keeps the bars and the stars inside the pill shape built in
        // `onMeasure`.
        canvas.clipPath(this.path);
        this.paint.setColor(0xFF0372A5);
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.paint);
        this.paint.setColor(0xFF03A9F4);
        // For example, a width of 300 and a progress of 0.5 fill x from 0 to 150.
        canvas.drawRect(0.0f, 0.0f, getWidth() * this.progress, getHeight(), this.paint);
        // Text is drawn after the bars and before the stars, so it sits between them.
        super.onDraw(canvas);
        this.expiredStars.clear();
        Iterator iterator = this.stars.iterator();
        while (iterator.hasNext()) {
            Star star = (Star) iterator.next();
            boolean expired;
            // Normalised age of the star, counted from the end of its delay: with start 1000,
            // delay 200, lifetime 800 and now 1600, t = 400 / 800 = 0.5.
            float t = ((float) (System.currentTimeMillis() - (star.getStartTime() + star.getDelayTime()))) / star.getLifetime();
            // A negative t means the star is still in its delay, so it is neither drawn nor
            // removed.
            if (t < 0) {
                expired = false;
            } else {
                // Clamping holds a star at the end of its motion and its path until it is removed.
                if (t > 1) {
                    t = 1;
                }
                Math.sin(t * Math.PI);
                // Linear move from the start offset: with x = 10, moveX = 40 and t = 0.5, the
                // sprite is drawn at 30.
                float x = star.moveX * t + star.x;
                float y = star.moveY * t + star.y;
                canvas.save();
                // Moves the origin to the sprite centre (x + 20, y + 20) so the scale below pivots
                // there. The reverse translate then lets `drawBitmap` at (x, y) land centred on
                // that point.
                canvas.translate(size / 2 + x, size / 2 + y);
                PathMeasure pathMeasure = star.getScale();
                float length = pathMeasure.getLength();
                // Samples the star's path at fraction t of its length; the sampled y value becomes
                // the sprite's scale factor.
                pathMeasure.getPosTan(t * length, position, null);
                canvas.drawPoint(position[0] * 100, position[1] * 100, bitmapPaint);
                // Uniform scale by the sampled y, so for example y = 0.5 draws the circle at half
                // size.
                canvas.scale(position[1], position[1]);
                canvas.translate(-(x + size / 2), -(y + size / 2));
                canvas.drawBitmap(bitmap, x, y, bitmapPaint);
                canvas.restore();
                // A star counts as expired only once its end time is strictly in the past, so it
                // is drawn at t = 1 at least once before removal.
                expired = star.getStartTime() + star.getDelayTime() + star.getLifetime() < System.currentTimeMillis();
            }
            if (expired) {
                this.expiredStars.add(star);
            }
        }
        if (!this.expiredStars.isEmpty()) {
            // `removeAll` uses `equals`, so every `Star` whose fields all match an expired one is
            // removed with it.
            this.stars.removeAll(this.expiredStars);
        }
        // Keep animating while stars remain
        if (!this.stars.isEmpty()) {
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Corner radii of half the height turn both ends into semicircles; for example, a height
        // of 60 gives a radius of 30.
        float value = getMeasuredHeight() / 2.0f;
        // Resetting first keeps repeated measure passes from stacking several rounded rectangles
        // into the clip path.
        this.path.reset();
        this.path.addRoundRect(
                new RectF(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight()),
                new float[] { value, value, value, value, value, value, value, value },
                Path.Direction.CW
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event still goes to super, and super's result is returned.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchDown();
        }
        return super.onTouchEvent(event);
    }

    public final void onTouchDown() {
    }

    /**
     * One sprite's starting offset, its total displacement over its lifetime, a path sampled for
     * scale, and its timing in milliseconds compared against `System.currentTimeMillis()`.
     */
    public static final class Star {

        public float x;
        public float y;
        public float moveX;
        public float moveY;
        public PathMeasure scale;
        public long startTime;
        public long delayTime;
        public long lifetime;

        public final PathMeasure getScale() {
            return this.scale;
        }

        public final long getStartTime() {
            return this.startTime;
        }

        public final long getDelayTime() {
            return this.delayTime;
        }

        public final long getLifetime() {
            return this.lifetime;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Star) {
                    Star star = (Star) other;
                    // `Float.compare` treats NaN as equal to NaN and 0.0 as different from -0.0;
                    // `scale` is compared with a null-tolerant `equals`.
                    if (Float.compare(this.x, star.x) == 0 && Float.compare(this.y, star.y) == 0 && Float.compare(this.moveX, star.moveX) == 0 && Float.compare(this.moveY, star.moveY) == 0 && Intrinsics.areEqual(this.scale, star.scale) && this.startTime == star.startTime && this.delayTime == star.delayTime && this.lifetime == star.lifetime) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return (((((((((((Float.hashCode(this.x) * 31 + Float.hashCode(this.y)) * 31 + Float.hashCode(this.moveX)) * 31) + Float.hashCode(this.moveY)) * 31) + (this.scale != null ? this.scale.hashCode() : 0)) * 31) + Long.hashCode(this.startTime)) * 31) + Long.hashCode(this.delayTime)) * 31) + Long.hashCode(this.lifetime);
        }

        @Override
        public String toString() {
            // `moveX` and `moveY` appear under the labels speedX and speedY.
            return new StringBuilder("Star(x=").append(this.x).append(", y=").append(this.y).append(", speedX=").append(this.moveX).append(", speedY=").append(this.moveY).append(", scale=").append(this.scale).append(", startTime=").append(this.startTime).append(", delayTime=").append(this.delayTime).append(", lifetime=").append(this.lifetime).append(")").toString();
        }

    }

}
