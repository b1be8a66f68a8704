/*
 * Draws the vertical scale labels of a drink meter. populateLabels turns maxValue into one entry
 * per 200 ml step, and onDraw spaces those entries evenly from the bottom of the view upward.
 * setMax rebuilds the entries and redraws.
 */
package com.lorlefen.edge.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import common.util.android.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws the drink meter scale labels
 */
public final class DrinkScaleView extends View {
    public       Paint         labelPaint;
    /**
     * The default of 2000 gives ten steps, from 0 to 1800.
     */
    public       int           maxValue = 2000;
    public       List<String>  labels = new ArrayList<>();

    public DrinkScaleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint.setTextSize(ViewUtils.dpFloat(14));
        this.labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.labelPaint.setColor(Color.WHITE);

        populateLabels();
    }

    public final void setMax(int max) {
        this.maxValue = max;
        populateLabels();
        invalidate();
    }

    // One label every 200 ml below the maximum; the outer 600 ml stay blank
    public final void populateLabels() {
        this.labels.clear();
        for (int i = 0; i < this.maxValue; i+=200) {
            // With the default 2000, steps 0, 200 and 400 and those above 1400 (1600 and 1800)
            // stay blank. That leaves 600 ML, 800 ML, 1.0 L, 1.2 L and 1.4 L.
            if (i < 600 || i > this.maxValue - 600) {
                this.labels.add("");
                continue;
            }
            if (i >= 1000) {
                // Float division turns 1200 into "1.2 L", and 1000 shows as "1.0 L".
                this.labels.add((((float) i) / 1000.0f) + " L");
            } else {
                this.labels.add(i + " ML");
            }
        }
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int y = getHeight();
        // Blank entries still take a slot, so each label stays aligned with its step. There must
        // be at least one entry: a maxValue of 0 or less leaves the list empty, and dividing by
        // its size throws ArithmeticException.
        int increment = getHeight() / labels.size();
        for (String label : labels) {
            if ( !label.trim().isEmpty() ) {
                // The first entry's baseline is the bottom edge, and each later one is drawn one
                // increment higher.
                canvas.drawText(label, 0, y, labelPaint);
            }
            y -= increment;
        }
    }
}
