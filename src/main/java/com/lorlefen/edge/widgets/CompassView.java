/*
 * Draws a rotating compass dial. A tick is drawn every 2 degrees, with heavier, numbered ticks
 * every 30 and N/E/S/W letters every 90, and the whole dial is turned by minus the azimuth so the
 * current heading sits at the top. A fixed needle at the top and the whole-degree heading in the
 * centre are drawn unrotated afterward. setAzimuth stores the value and schedules a redraw, and
 * dispatchDraw does all the drawing. dispatchDraw reuses one Paint and changes it as it goes, so
 * each step must set every paint property it relies on.
 */
package com.lorlefen.edge.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lorlefen.controller.R;

import common.util.android.view.ViewUtils;

public final class CompassView extends View {
    public final int majorTickColor;
    public final int textColor;
    public final int tickColor;
    public final float tickLength;
    public final int tickOffset;
    public final Typeface typeface;

    public final Rect bounds = new Rect();
    /**
     * Colour of the fixed top needle, taken from the theme.
     */
    public int needleColor;
    public final String[] directions;
    public final Paint paint;
    /**
     * Heading in degrees; the dial is rotated by its negative so this bearing lines up under the
     * needle.
     */
    public float azimuth;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Minor tick length; major ticks are drawn at twice this and the needle at three times.
        tickLength = ViewUtils.dpToPx(8, context);
        // Distance from the top edge at which every tick and the needle start.
        tickOffset = ViewUtils.dpToPx(16, context);

        typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        tickColor = context.getResources().getColor(R.color.tick_minor);
        majorTickColor = context.getResources().getColor(R.color.tick_major);
        textColor = context.getResources().getColor(R.color.tick_text);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ViewUtils.dpToPx(2, context));
        paint.setStrokeCap(Paint.Cap.ROUND);
        needleColor = ViewUtils.themeColor(context);
        directions = new String[]{"N", "E", "S", "W"};
    }

    @Override public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        getLocalVisibleRect(bounds);

        // Both centre coordinates use the width, so the dial is centred on the top square of the
        // view and a taller view leaves space below it.
        float cx = getMeasuredWidth() / 2f;
        float cy = getMeasuredWidth() / 2f;

        // Tick marks
        canvas.save();

        // Rotating by the negative heading means a heading of 90 turns the dial 90° anticlockwise,
        // bringing the 90 tick (drawn after 45 two-degree turns) back to the top.
        canvas.rotate(-azimuth, cx, cy);

        // This inner save holds the 180 two-degree rotations the loop makes, so one restore
        // removes them all.
        canvas.save();

        // Each pass draws one tick straight up at the current rotation and then turns 2°, so i is
        // the bearing of that tick and 180 passes cover the circle.
        for (int i = 0; i < 360; i+=2) {
            float tickLength = this.tickLength;
            int tickColor = this.tickColor;
            float tickWidth = ViewUtils.spToPx(1.5f, getContext());
            // At multiples of 30, such as 0, 30 and 330, the tick doubles in length, takes the
            // major colour and has its degree number drawn below it.
            if (i % 30 == 0) {
                tickLength*= 2;
                tickColor = this.majorTickColor;
                paint.setColor(this.textColor);
                tickWidth = ViewUtils.dpToPx(2, getContext());
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize( ViewUtils.spToPx(12, getContext()) );
                paint.setTypeface (typeface);

                // The number's baseline sits one text size below the end of the doubled tick.
                ViewUtils.drawText(this, String.valueOf(i), (int) cx, (int) (paint.getTextSize() + (tickOffset + tickLength)), paint, canvas);
            }
            // i / 90 yields 0 to 3, giving N at 0, E at 90, S at 180 and W at 270. These bearings
            // are also multiples of 30, so tickLength is already doubled and the letter lands
            // below the degree number.
            if (i % 90 == 0) {
                paint.setColor(this.textColor);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize( ViewUtils.spToPx(16, getContext()) );
                paint.setTypeface( Typeface.DEFAULT );
                ViewUtils.drawText(this, directions[(i / 90)], (int) cx, (int) (paint.getTextSize() * 2 + (tickOffset + tickLength)), paint, canvas);
            }
            // Stroke styling is restored after any text so the tick itself is drawn as a line in
            // its chosen colour and width.
            paint.setTypeface( Typeface.DEFAULT );
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(tickWidth);
            paint.setColor(tickColor);
            canvas.drawLine(cx, tickOffset, cx, tickOffset + tickLength, paint);

            canvas.rotate(2, cx, cy);
        }
        // The two restores undo the loop's rotations and then the heading rotation, leaving the
        // needle and text in unrotated coordinates.
        canvas.restore();

        canvas.restore();

        // Value and needle
        paint.setColor(this.needleColor);
        paint.setStrokeWidth(ViewUtils.dpToPx(3, getContext()));
        // The needle runs three minor tick lengths down from tickOffset, one length past the end
        // of the doubled major ticks.
        canvas.drawLine(cx, tickOffset, cx, tickOffset + 3 * tickLength, paint);

        // The heading is truncated to whole degrees, so 359.8 shows as 359°.
        String azimuth = ((int) this.azimuth) + "°";
        paint.setTextSize( ViewUtils.dpToPx(40, getContext()) );
        paint.setStyle(Paint.Style.FILL);
        ViewUtils.drawText(this, azimuth, (int) cx, (int) cy, paint, canvas);
    }

    /**
     * postInvalidate lets callers off the main thread request the redraw.
     */
    public final void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
        postInvalidate();
    }
}
