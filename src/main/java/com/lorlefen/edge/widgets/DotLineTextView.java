/*
 * Adds a dotted underline to a text view: while the view is selected, a row of small white dots is
 * painted along its bottom edge before the text.
 */
package com.lorlefen.edge.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import common.util.android.view.ViewUtils;

/**
 * A {@link AppCompatTextView} that draws a dotted line under it when selected
 */
public final class DotLineTextView extends AppCompatTextView {
    public final Paint dotPaint;
    public final float dotRadius;

    public DotLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotRadius = ViewUtils.dpFloat(1);
        this.dotPaint.setColor(Color.WHITE);
    }

    @Override public void onDraw(Canvas canvas) {
        if (this.isSelected()) {
            // The dots have a 1dp radius and are spaced four radii apart, leaving a gap of two
            // radii. They stay within the horizontal padding, and each centre sits one radius
            // above the bottom so the dot touches the edge.
            for (float x = (float) getPaddingLeft(); x < (float) (getWidth() - getPaddingRight()); x += (dotRadius * 4.0f)) {
                canvas.drawCircle(x, (float) getHeight() - dotRadius, dotRadius, dotPaint);
            }
        }
        // The text is drawn after the dots, so it paints over them.
        super.onDraw(canvas);
    }
}
