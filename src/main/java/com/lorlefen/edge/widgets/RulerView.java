/*
 * Draws a vertical ruler along the right edge in inches or centimetres, scaled by the screen's
 * real vertical density, and measures the distance between touch markers. The constructor reads
 * styled attributes and prepares four paints. onDraw fills the background, draws each tick from
 * TickIterator, and circles every stored touch point. It then joins the highest and lowest points
 * to the ruler edge and prints their gap in the current unit. onDraw only reads touchPoints, and
 * setUnitType changes the unit and redraws.
 */
package com.lorlefen.edge.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import common.edge.ui.ruler.TickIterator;

import com.lorlefen.controller.R;

import java.util.Arrays;

public final class RulerView extends View
{
    public final int backgroundColor;
    public Paint backgroundPaint;
    public final int labelColor;
    public final float labelTextSize;
    public final int lineColor;
    public final int majorTickColor;
    public final int minorTickColor;
    public final float markerRadius;
    public final float markerStrokeWidth;
    public final DisplayMetrics metrics;
    public final float rulerLength;
    /**
     * Holds the dpi and chosen unit used both to place ticks and to convert touch distances.
     */
    public final Units scale;
    public final float strokeWidth;
    public Paint textPaint;
    public final int unitTextColor;
    public final float unitTextSize;
    /**
     * Shown when there are no touches; it is never null after construction.
     */
    public String unitLabel;
    public Paint markerPaint;
    public Paint tickPaint;
    /**
     * Touch markers to draw; onDraw uses only the values, in index order.
     */
    public SparseArray<PointF> touchPoints;

    public RulerView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0, 0);
        int i;
        TypedArray styledAttrs;

        majorTickColor = context.getResources().getColor(R.color.tick_major);
        minorTickColor = context.getResources().getColor(R.color.tick_minor);
        styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.RulerView, 0, 0);
        // Each styled value is read by its index in the RulerView styleable, and the second
        // argument is used when the attribute is absent.
        labelTextSize = styledAttrs.getDimension(4, 40.0F);
        strokeWidth = styledAttrs.getDimension(3, 8.0F);
        rulerLength = styledAttrs.getDimension(2, 100.0F);
        labelColor = styledAttrs.getColor(10, -16578806);
        unitTextSize = styledAttrs.getDimension(6, 60.0F);
        unitLabel = styledAttrs.getString(1);
        if (unitLabel == null) {
            unitLabel = "";
        }
        unitTextColor = styledAttrs.getColor(5, -16578806);
        backgroundColor = styledAttrs.getColor(0, 0xFFFFFF);
        lineColor = styledAttrs.getColor(7, -16578806);
        markerRadius = styledAttrs.getDimension(8, 60.0F);
        markerStrokeWidth = styledAttrs.getDimension(9, 8.0F);

        metrics = getResources().getDisplayMetrics();
        // The vertical dpi is used because the ruler runs top to bottom, so one inch spans ydpi
        // pixels.
        scale = new Units(metrics.ydpi);

        // Any other value leaves unitType at its default of 0, inches.
        i = styledAttrs.getInt(11, 0);
        // 0 = inches, 1 = centimetres
        if (i == 0 || i == 1) {
            scale.unitType = i;
        }

        styledAttrs.recycle();
        touchPoints = new SparseArray<>();
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(strokeWidth);
        tickPaint.setTextSize(labelTextSize);
        tickPaint.setColor(labelColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(unitTextSize);
        textPaint.setColor(unitTextColor);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(lineColor);
        markerPaint.setStrokeWidth(markerStrokeWidth);
        markerPaint.setStyle(Paint.Style.STROKE);
    }

    public final int getUnitType() {
        return scale.unitType;
    }

    @Override public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int left = getPaddingLeft();
        Paint paint = backgroundPaint;
        canvas.drawPaint(paint);

        Units scale = this.scale;
        // Ticks are generated only for the height inside the padding, which is why paddingTop is
        // added to each position below.
        TickIterator iterator =  new TickIterator(scale, height - paddingTop - paddingBottom);
        while (iterator.hasNext()) {
            Units.Tick tick = (Units.Tick) iterator.next();
            // offset scales the tick's length: the tick runs from width minus offset × rulerLength
            // to the right edge, so a larger offset reaches further left.
            float startX = width - tick.offset * rulerLength;
            float stopX = width;
            float y = tick.position + paddingTop;
            // Whole values are major ticks with a label, so 3.0 draws "3" while 2.5 takes the
            // minor branch.
            if (tick.value % 1 == 0.0f) {
                Paint paint2 = tickPaint;
                // tickPaint is shared by both kinds of tick, so its width and colour are reset on
                // every tick from the system density.
                paint2.setStrokeWidth(1.5f * Resources.getSystem().getDisplayMetrics().density);
                paint2 = tickPaint;
                paint2.setColor(majorTickColor);

                Paint paint3 = tickPaint;
                canvas.drawLine(startX, y, stopX, y, paint3);

                String label = String.valueOf((int) tick.value);
                canvas.save();
                float textX = startX - labelTextSize;
                Paint paint4 = tickPaint;
                // The label is moved one label size to the left of the tick start and centred on
                // the tick by half its width, then rotated 90° so it reads along the ruler.
                canvas.translate(textX, y - paint4.measureText(label) / 2.0f);
                canvas.rotate(90.0f);

                Paint paint5 = tickPaint;
                canvas.drawText(label, 0.0f, 0.0f, paint5);
                canvas.restore();
            } else {
                Paint paint7 = tickPaint;

                paint7.setStrokeWidth(1.0f * Resources.getSystem().getDisplayMetrics().density);
                paint7= tickPaint;
                paint7.setColor(minorTickColor);

                Paint linePaint = tickPaint;
                canvas.drawLine(startX, y, stopX, y, linePaint);
            }
        }
        SparseArray<PointF> sparseArray = this.touchPoints;
        PointF bpoint = null;
        PointF tpoint = null;

        // tpoint ends up as the lowest touch point, bpoint as the highest
        int touchCount = sparseArray.size();
        for (int touchIndex = 0; touchIndex < touchCount; touchIndex++) {
            PointF point = this.touchPoints.valueAt(touchIndex);
            tpoint = (tpoint != null && !(tpoint.y < point.y)) ?
                    tpoint :
                    point;

            bpoint = (bpoint != null && !(bpoint.y > point.y)) ?
                    bpoint :
                    point;
            // Each touch gets an outline circle of markerRadius around it.
            canvas.drawArc(point.x - markerRadius, point.y - markerRadius, point.x + markerRadius, point.y + markerRadius, 0.0f, 360.0f, false, markerPaint);
        }
        if (tpoint != null) {
            // Both lines start at the circle's right edge and run to the view's right edge; with a
            // single touch they overlap.
            canvas.drawLine(tpoint.x + markerRadius, tpoint.y, width, tpoint.y, markerPaint);
            canvas.drawLine(bpoint.x + markerRadius, bpoint.y, width, bpoint.y, markerPaint);
        }
        String label = unitLabel;
        if (tpoint != null) {
            // The pixel gap is divided by dots per unit. For example, 320px at ydpi 160 gives
            // 2.000 inches, or 320 / (160 / 2.54) ≈ 5.080 CM.
            float pixels = Math.abs(tpoint.y - bpoint.y);
            float value = pixels / scale.getDotsPerUnit();
            int i = scale.unitType;
            String units = "";
            if (i == 0) {
                // The singular is used for any value up to and including 1, so both 1.000 and 0.5
                // read "Inch".
                units = (value > 1 ? "Inches" : "Inch");
            } else if (i == 1) {
                units = "CM";
            }

            // Uses the default locale, so the decimal separator can be a comma.
            label = String.format("%.3f %s", Arrays.copyOf(new Object[]{Float.valueOf(value), units}, 2));
        }
        // The label's baseline sits one unit text size below the top padding, aligned with the
        // left padding.
        canvas.drawText(label, (float) left, (float) (paddingTop + unitTextSize), textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored: the result is the larger of the spec size and 200px plus
        // padding, so it can exceed an AT_MOST or EXACTLY size.
        int width = Math.max(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), MeasureSpec.getSize(widthMeasureSpec));
        int height = Math.max(getSuggestedMinimumHeight() + getPaddingBottom() + getPaddingTop(), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    /**
     * Values other than 0 and 1 are ignored, but the view still redraws.
     */
    public final void setUnitType(int i) {
        Units scale = this.scale;

        // 0 = inches, 1 = centimetres
        if (i == 0 || i == 1) {
            scale.unitType = i;
        }
        invalidate();
    }

    @Override
    public int getSuggestedMinimumHeight() {
        return 200;
    }

    @Override
    public int getSuggestedMinimumWidth() {
        return 200;
    }

    public final class Units {
        public final float dpi;

        public int unitType;

        public Units(float f) {
            this.dpi = f;
        }

        /**
         * Returns pixels per inch for type 0 and per centimetre for type 1; for example, 160 dpi
         * gives about 62.99 per cm. Any other type returns 0.
         */
        public final float getDotsPerUnit() {
            int i = this.unitType;
            if (i == 0) {
                return this.dpi;
            }
            if (i == 1) {
                return this.dpi / 2.54f;
            }
            return 0.0f;

        }

        /**
         * One tick produced by TickIterator: whole values get a label, position is added to the
         * top padding to give y, and offset multiplies rulerLength.
         */
        public final class Tick {
            public float offset;
            public int position;
            public float value;

        }
    }
}
