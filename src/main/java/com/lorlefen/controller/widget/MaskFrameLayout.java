/*
 * Frame layout that fades each child out toward any edge that has a fade length set in XML. Each
 * child is drawn into an offscreen layer, then gradient strips along the chosen edges are painted
 * with DST_OUT to erase it, most strongly at the edge, and the layer is composited back. The view
 * uses a software layer. With all four lengths at zero, the child is drawn normally.
 */
package com.lorlefen.controller.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.cron.picker.DebugLog;

import app.util.StringHelper;

import com.lorlefen.controller.R;

public final class MaskFrameLayout extends FrameLayout {
    public final Paint maskPaint;
    public final Rect clipRect;
    public final int[] gradientColors;
    public final float[] gradientStops;
    public float leftFade;
    public float topFade;
    public float rightFade;
    public float bottomFade;


    public MaskFrameLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.clipRect = new Rect();
        // The gradient runs from opaque white at its start to fully transparent at its end, so the
        // erase is total at the edge and nothing at the fade length.
        this.gradientColors = new int[]{Color.WHITE, 0};
        this.gradientStops = new float[]{0.0F, 1.0F};

        // DST_OUT erases the child's pixels where the gradient is opaque
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        TypedArray attr = context.obtainStyledAttributes(attributeSet, R.styleable.MaskFrameLayout);
        // Fade lengths are dimensions in pixels; an absent attribute gives 0, which turns that
        // edge off.
        this.leftFade = attr.getDimension(R.styleable.MaskFrameLayout_maskLeft, 0.0F);
        this.topFade = attr.getDimension(R.styleable.MaskFrameLayout_maskTop, 0.0F);
        this.rightFade = attr.getDimension(R.styleable.MaskFrameLayout_maskRight, 0.0F);
        this.bottomFade = attr.getDimension(R.styleable.MaskFrameLayout_maskBottom, 0.0F);
        attr.recycle();
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public MaskFrameLayout(Context context) {
        this(context, null, 0);
    }

    public MaskFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The gradient starts at the canvas origin, and each strip is drawn from the origin too; for
     * the bottom and right edges, the rotation turns the gradient and the strip together.
     */
    public final Shader horizontalGradient(float length) {
        return new LinearGradient(0.0F, 0.0F, length, 0.0F, this.gradientColors, this.gradientStops, Shader.TileMode.CLAMP);
    }

    public final Shader verticalGradient(float length) {
        return new LinearGradient(0.0F, 0.0F, 0.0F, length, this.gradientColors, this.gradientStops, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more;
        // The sum check skips the layer entirely when no edge fades.
        if (this.leftFade + this.topFade + this.rightFade + this.bottomFade == 0.0F) {
            more = super.drawChild(canvas, child, drawingTime);
        } else {
            DebugLog.Companion logger = DebugLog.Companion;
            StringHelper.builder("drawChild:").append(isHardwareAccelerated()).toString();
            logger.logInfo();

            // Each child gets its own full-size layer, so only that child's pixels are erased and
            // not what is already drawn behind it.
            int count = canvas.saveLayer(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), null);
            more = super.drawChild(canvas, child, drawingTime);
            // E.g. topFade 40 px: the row at y 0 is erased fully, y 20 about half, and from y 40
            // down the child is untouched.
            if (this.topFade > 0.0F) {
                canvas.save();
                this.maskPaint.setShader(this.verticalGradient(this.topFade));
                this.clipRect.set(0, 0, this.getMeasuredWidth(), (int) this.topFade);
                canvas.drawRect(this.clipRect, this.maskPaint);
                canvas.restore();
            }

            // Rotating 180° about the centre moves a strip drawn at the top onto the bottom edge,
            // with its opaque end at that edge.
            if (this.bottomFade > 0.0F) {
                canvas.save();
                this.maskPaint.setShader(this.verticalGradient(this.bottomFade));
                this.clipRect.set(0, 0, this.getMeasuredWidth(), (int) this.bottomFade);
                canvas.rotate(180.0F, (float) this.getMeasuredWidth() / 2.0F, (float) this.getMeasuredHeight() / 2.0F);
                canvas.drawRect(this.clipRect, this.maskPaint);
                canvas.restore();
            }

            if (this.leftFade > 0.0F) {
                canvas.save();
                this.maskPaint.setShader(this.horizontalGradient(this.leftFade));
                this.clipRect.set(0, 0, (int) this.leftFade, this.getMeasuredHeight());
                canvas.drawRect(this.clipRect, this.maskPaint);
                canvas.restore();
            }

            if (this.rightFade > 0.0F) {
                canvas.save();
                this.maskPaint.setShader(this.horizontalGradient(this.rightFade));
                // Same rotation as for the bottom edge: the left-edge strip becomes a strip at the
                // right edge, with its opaque end outermost.
                this.clipRect.set(0, 0, (int) this.rightFade, this.getMeasuredHeight());
                canvas.rotate(180.0F, (float) this.getMeasuredWidth() / 2.0F, (float) this.getMeasuredHeight() / 2.0F);
                canvas.drawRect(this.clipRect, this.maskPaint);
                canvas.restore();
            }

            // Composites the masked layer back onto the canvas.
            canvas.restoreToCount(count);
        }

        return more;
    }
}
