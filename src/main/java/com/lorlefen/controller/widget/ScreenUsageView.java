/*
 * Draws a single rounded bar from the left edge whose length is usageRatio of the width, in the
 * colour set by setUsage.
 */
package com.lorlefen.controller.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public final class ScreenUsageView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds = new RectF();
    public float usageRatio = 1.0F;
    public int usageColor = Color.WHITE;

    public ScreenUsageView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // E.g. width 200 px and ratio 0.25 give a 50 px bar; the default ratio of 1 fills the
        // whole width.
        this.bounds.set(0.0F, 0.0F, (float) this.getWidth() * this.usageRatio, (float) this.getHeight());
        this.paint.setColor(this.usageColor);
        canvas.drawRoundRect(this.bounds, this.bounds.height(), this.bounds.height(), this.paint);
    }

    public final void setUsage(float usageRatio, int usageColor) {
        this.usageRatio = usageRatio;
        this.usageColor = usageColor;
        // Redraws at once, so callers need no separate invalidate.
        this.invalidate();
    }
}
