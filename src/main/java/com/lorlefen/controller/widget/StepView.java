/*
 * Draws a row of vertical round-capped bars, one per ratio given to setData. Each bar's height
 * follows its ratio, and the bar for the current hour is drawn in the SettingsStore accent colour.
 */
package com.lorlefen.controller.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.data.repo.SettingsStore;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class StepView extends View {
    public final int gap;

    public int stepCount;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int strokeWidth;
    public float maxRatio;

    public final List<Float> ratios;
    public StepView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

        this.stepCount = 24;
        this.strokeWidth = AppUtils.dpToPx(4, context);

        this.ratios = new ArrayList();
        this.gap = AppUtils.dpToPx(8, context);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        this.paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        // The hour of day (0 to 23) is compared with the bar index.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Bar centres are spread so the first and last sit half a stroke in from the edges,
        // leaving room for the round caps; e.g. width 240 px, stroke 8 px and 24 bars give a
        // spacing of 232/23, about 10.1 px.
        float stripe = ((float) this.getWidth() * 1.0F - (float) this.strokeWidth) / (float) (this.stepCount - 1);
        float bottom = (float) this.getHeight() - (float) this.strokeWidth;
        float barX = (float) this.strokeWidth / 2.0F;

        int index = 0;
        Iterator<Float> iterator = this.ratios.iterator();
        while (iterator.hasNext()) {
            float fraction = iterator.next().floatValue();
            this.paint.setColor(Color.WHITE);
            if (hour == index) {
                this.paint.setColor(SettingsStore.INSTANCE.getAccentColor(this.getContext()));
            }

            // Bars grow upward from the bottom. The top is raised by a further gap, so even a
            // ratio of 0 shows a stub, and it is kept at least one stroke below the top of the
            // view. E.g. bottom 92 px, ratio 0.5 and gap 16 px give a top at 30.
            canvas.drawLine(barX, bottom, barX, Math.max((float) this.strokeWidth, bottom - bottom * fraction - (float) this.gap), this.paint);
            // maxRatio is never reset, so it holds the largest ratio seen in any draw.
            if (this.maxRatio < fraction) {
                this.maxRatio = fraction;
            }

            barX += stripe;
            ++index;
        }

    }

    public final void setData(List<Float> listRatio) {

        this.ratios.clear();
        this.ratios.addAll(listRatio);
        // Bar spacing follows the list length; postInvalidate lets this be called off the UI
        // thread.
        this.stepCount = this.ratios.size();
        this.postInvalidate();

    }


}
