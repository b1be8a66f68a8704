/*
 * Draws a compass over the swipe panel's edge marker: a ring of twelve ticks with an "N" label
 * turned by the current azimuth, a fixed accent-colored needle at the top, and the heading in
 * whole degrees at the centre. Azimuth values arrive through a scale listener that onShow
 * registers on the context's GestureHost and onStop clears, both only after the panel has been
 * initialised. setAzimuth stores the value and posts a redraw, so dispatchDraw renders the latest
 * stored heading.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.dialog.GestureHost;
import app.dialog.HostRegistry;
import app.data.repo.SettingsStore;
import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CompassView extends SwipePanelView {
    /**
     * Shared by every element drawn; color, width, style and text size are set again before each
     * element because earlier draws leave them changed.
     */
    public final Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float tickLength2;
    /**
     * Heading in degrees, written by setAzimuth and read by dispatchDraw for both the dial
     * rotation and the text.
     */
    public float azimuth;
    public final int margin2;
    public final Rect textBounds;

    @Override
    public final void onShow() {
        if (isInit()) {
            GestureHost findHost = HostRegistry.findHost(getContext());
            if (findHost != null) {
                final class AzimuthListener extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object obj) {
                        // The value arrives boxed as an Object and is read through Number, so any
                        // numeric type works.
                        float floatValue = ((Number) obj).floatValue();
                        CompassView.this.setAzimuth(floatValue);
                        return Unit.INSTANCE;
                    }

                    AzimuthListener() {
                        super(1);
                    }
                }
                findHost.setScaleListener(new AzimuthListener());
            }
        }
    }

    @Override
    public final void onStop() {
        if (isInit()) {
            GestureHost findHost = HostRegistry.findHost(getContext());
            if (findHost != null) {
                // Passing null clears the host's scale listener so headings stop arriving while
                // the panel is stopped.
                findHost.setScaleListener(null);
            }
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (canvas != null) {
            super.dispatchDraw(canvas);
            getLocalVisibleRect(this.textBounds);
            float centerX = ((float) getMeasuredWidth()) / 2.0f;
            float centerY = ((float) getMeasuredWidth()) / 2.0f;
            int tick;
            canvas.save();
            // Turning the whole dial by minus the azimuth keeps "N" pointing north: at azimuth 90
            // the N tick is drawn a quarter turn to the left.
            canvas.rotate(-this.azimuth, centerX, centerY);
            canvas.save();
            this.paint2.setStrokeWidth((float) AppUtils.dpToPx(2, getContext()));
            // 12 ticks, 30 degrees apart; every third one is longer and white
            for (tick = 0; tick < 12; tick++) {
                long color = 2298478591L;
                float length = this.tickLength2;
                if (tick % 3 == 0) {
                    length *= (float) 2;
                    color = 4294967295L;
                }
                this.paint2.setColor((int) color);
                if (tick == 0) {
                    this.paint2.setTextSize((float) AppUtils.dpToPx(18, getContext()));
                    this.paint2.getTextBounds("N", 0, 1, this.textBounds);
                    this.paint2.setStyle(Paint.Style.FILL);

                    // The label is centred horizontally on the top tick position and sits below
                    // the margin plus one short tick length, shifted by half its height.
                    canvas.drawText("N", centerX - (this.textBounds.width() / 2), ((float) this.margin2) + this.tickLength2 + (this.textBounds.height() / 2), this.paint2);
                } else {
                    this.paint2.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(centerX, (float) this.margin2, centerX, ((float) this.margin2) + length, this.paint2);
                }
                // Each step turns the canvas 30 degrees, so after twelve steps the dial has made
                // one full turn.
                canvas.rotate(30.0f, centerX, centerY);
            }
            canvas.restore();
            // Two restores undo both saves, so the needle and heading below are drawn unrotated.
            canvas.restore();
            Paint paint = this.paint2;
            SettingsStore instance = SettingsStore.instance;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // Needle color comes from SettingsStore.getAccentColor.
            paint.setColor(instance.getAccentColor(context));
            this.paint2.setStrokeWidth((float) AppUtils.dpToPx(3, getContext()));
            // The needle is a fixed vertical line three tick lengths long from the top margin, 3dp
            // wide.
            canvas.drawLine(centerX, (float) this.margin2, centerX, ((float) this.margin2) + (this.tickLength2 * ((float) 3)), this.paint2);
            StringBuilder stringBuilder = new StringBuilder();
            // The int cast truncates, so azimuth 123.7 shows as "123°".
            stringBuilder.append(((int) this.azimuth));
            stringBuilder.append("°");
            String heading = stringBuilder.toString();
            this.paint2.setTextSize((float) AppUtils.dpToPx(30, getContext()));
            this.paint2.getTextBounds(heading, 0, heading.length(), this.textBounds);
            this.paint2.setStyle(Paint.Style.FILL);
            canvas.drawText(heading, centerX - (this.textBounds.width() / 2), centerY + (this.textBounds.height() / 2), this.paint2);
            return;
        }
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        throw null;
    }

    public CompassView(Context context) {
        super(context);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        this.tickLength2 = (float) AppUtils.dpToPx(8, context);
        this.margin2 = AppUtils.dpToPx(16, context);
        this.textBounds = new Rect();

        this.paint2.setColor(Color.WHITE);
        this.paint2.setStyle(Paint.Style.STROKE);
        this.paint2.setStrokeWidth((float) AppUtils.dpToPx(2, context));
        this.paint2.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Values are dropped until the panel is initialised; postInvalidate lets this be called from
     * any thread.
     */
    public final void setAzimuth(float f) {
        if (isInit()) {
            this.azimuth = f;
            postInvalidate();
        }
    }
}
