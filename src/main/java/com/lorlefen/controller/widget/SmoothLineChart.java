/*
 * Plots each list of values in data as a smooth line across the full width, one line per key,
 * coloured by ColorUtils.getIconColor for that key. draw turns each list into points, builds a
 * cubic path through them and strokes it. setSelectPkg limits drawing to one key, and setData
 * replaces the lists. A baseline is added along the bottom when a key is selected or there is only
 * one list.
 */
package com.lorlefen.controller.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.cron.picker.ColorUtils;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.FloatCompanionObject;

public final class SmoothLineChart extends View {
    public final float originX;

    public final float strokeWidth;
    public final int minPadding;
    public float minPixel;
    public float maxPixel;
    public float maxRatio;
    public float maxValue;
    public final Paint paint;
    public final Path path;
    public String selectedPkg;
    public final Map<String, List<Float>> data;
    public final List<PointF> points;

    public SmoothLineChart(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.minPixel = FloatCompanionObject.MAX_VALUE;
        this.data = new LinkedHashMap<>();
        this.points = new ArrayList<>();
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        this.strokeWidth = (float) 2 * displayMetrics.density;
        this.minPadding = AppUtils.dpToPx(2, context);
        this.originX = 0.0F;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.path = new Path();


        // Until setData is called, the chart shows sample data: three keys mapped to one list of
        // seven random values from 0 up to 1.
        final List<Float> first = new ArrayList();
        final List<Float> second = new ArrayList();
        final List<Float> third = new ArrayList();
        for (int i = 0; 6 >= i; ++i) {
            first.add(new Random().nextFloat());
            second.add(new Random().nextFloat());
            third.add(new Random().nextFloat());
        }

        this.data.put("1", first);
        this.data.put("2", first);
        this.data.put("3", first);

    }

    public SmoothLineChart(Context context) {
        this(context, null, 0);
    }

    public SmoothLineChart(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    @Override
    public void draw(Canvas canvas) {

        // super.draw runs first, so the background and anything from onDraw lie beneath the lines.
        super.draw(canvas);


        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(this.strokeWidth);
        for (Map.Entry<String, List<Float>> next : this.data.entrySet()) {
            String pkg = next.getKey();
            // With a key selected, every other key is skipped; null shows all keys.
            if (this.selectedPkg != null && !Objects.equals(this.selectedPkg, pkg)) {
                continue;
            }
            ColorUtils.Companion companion = ColorUtils.Companion;
            Context context = this.getContext();
            // strokeColor is static, so the colour picked here is shared with every other instance
            // until the next series sets it.
            strokeColor = companion.getIconColor(context, pkg);
            List<Float> values = next.getValue();
            this.points.clear();
            // Points are spaced evenly, so the first is at x 0 and the last near the right edge. x
            // grows by the truncated step; e.g. width 301 px and 7 values give a step of 50.17,
            // but x runs 0, 50 up to 300. An empty list gives no points and is skipped below.
            float stepX = (float) this.getWidth() * 1.0F / (float) (values.size() - 1);
            // maxPixel restarts for each list, while minPixel is reset only by setData, and
            // maxRatio and maxValue are never reset, so they keep the extremes of every draw.
            this.maxPixel = 0.0F;

            int size = values.size();
            int x = 0;
            for (int i = 0; i < size; i++) {
                // Value 1 maps to the top and 0 to the bottom. The result is clamped between
                // minPadding and half a stroke above the bottom, so the line is not cut off; e.g.
                // height 100 px, stroke 4 px and value 0.3 give y 70, and value 0 gives 98.
                float ratio2 = 1.0F - values.get(i).floatValue();
                float pixel = Math.min(Math.max(minPadding, (int) ((float) this.getHeight() * ratio2)), (int) ((float) this.getHeight() - this.strokeWidth / (float) 2));
                this.points.add(new PointF((float) x, pixel));
                x += (int) stepX;
                if (pixel > this.maxPixel) {
                    this.maxPixel = pixel;
                }

                if (pixel < this.minPixel) {
                    this.minPixel = pixel;
                }

                if (this.maxRatio < 1.0F - ratio2) {
                    this.maxRatio = 1.0F - ratio2;
                }

                if (this.maxValue < values.get(i).floatValue()) {
                    this.maxValue = values.get(i).floatValue();
                }
            }

            if (this.points.size() == 0) {
                continue;
            }

            this.points.size();
            this.getMeasuredHeight();

            // smooth curve through the points; control points use the neighbours, and an end point
            // stands in for its own missing neighbour
            List<PointF> linePoints = this.points;
            Path linePath = this.path;
            linePath.reset();
            linePath.moveTo(CollectionsKt.first(linePoints).x, CollectionsKt.first(linePoints).y);

            int toIndex = linePoints.size() - 1;
            for (int i = 0; i < toIndex; i++) {
                float x0 = linePoints.get(i).x;
                float y0 = linePoints.get(i).y;
                float x1 = linePoints.get(i + 1).x;
                float y1 = linePoints.get(i + 1).y;
                float dx = x1 - linePoints.get(Math.max(i - 1, 0)).x;
                float dy = y1 - linePoints.get(Math.max(i - 1, 0)).y;
                float nextX = linePoints.get(Math.min(i + 2, toIndex)).x;
                float nextY = linePoints.get(Math.min(i + 2, toIndex)).y;

                // The first control point follows the line from the previous point to the next
                // one, and the second comes back along the line from the current point to the one
                // after next, each scaled by 0.2. E.g. for points (0,50),(50,20),(100,60), the
                // first segment gets controls (10,44) and (30,18).
                linePath.cubicTo(x0 + dx * 0.2F, y0 + dy * 0.2F, x1 - (nextX - x0) * 0.2F, y1 - (nextY - y0) * 0.2F, x1, y1);
            }

            this.paint.setColor(strokeColor);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);

            canvas.drawPath(this.path, this.paint);


        }

        // The baseline uses the stroke paint as the last series left it, colour included.
        if ((this.selectedPkg != null) || (this.data.size() == 1)) {
            canvas.drawLine(0.0F, (float) this.getHeight() - this.paint.getStrokeWidth() / 2.0F, (float) this.getWidth(), (float) this.getHeight() - this.paint.getStrokeWidth() / 2.0F, this.paint);
        }

    }

    public final void setData(Map<String, ? extends List<Float>> map) {

        this.minPixel = FloatCompanionObject.MAX_VALUE;
        this.data.clear();
        // setData does not invalidate; the new lists show on the next redraw.
        this.data.putAll(map);

    }

    public final void setSelectPkg(String pkg) {
        if (!Objects.equals(this.selectedPkg, pkg)) {
            this.selectedPkg = pkg;
            this.invalidate();
        }

    }

    public static int strokeColor = Color.WHITE;


}
