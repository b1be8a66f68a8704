/*
 * Frame layout that clips its children to a rounded rectangle whose corner radius comes from the
 * clipCornerRadius attribute, or 30dp when that is unset.
 */
package com.lorlefen.controller.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorlefen.controller.R;

import app.util.AppUtils;

public final class ClipFrameLayout extends FrameLayout {

    public final AttributeSet attributeSet;
    public final Path clipPath;
    public float cornerRadius;

    public ClipFrameLayout(Context context) {
        this(context, null);
    }

    public ClipFrameLayout(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);
        this.attributeSet = attributeSet;
        this.clipPath = new Path();
        // This default is used when the XML attribute is absent; obtainStyledAttributes also
        // accepts the null set passed by the one-argument constructor.
        this.cornerRadius = (float) AppUtils.dpToPx(30, context);

        TypedArray attr = context.obtainStyledAttributes(this.attributeSet, R.styleable.ClipFrameLayout);
        cornerRadius = attr.getDimension(R.styleable.ClipFrameLayout_clipCornerRadius, cornerRadius);
        attr.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path is rebuilt every frame from the measured size, so it follows size changes; the
        // eight values are the x and y radii of the four corners. Only children are clipped,
        // because the layout's background is drawn before dispatchDraw.
        this.clipPath.reset();
        this.clipPath.addRoundRect(new RectF(0.0F, 0.0F, (float) this.getMeasuredWidth(), (float) this.getMeasuredHeight()), new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
        canvas.clipPath(this.clipPath);
        super.dispatchDraw(canvas);
    }

    public final AttributeSet getAttributeSet() {
        return attributeSet;
    }
}
