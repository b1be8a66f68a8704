/*
 * Draws a calendar day cell. Behind the day's text it paints a circle for a selected day, a circle
 * in the SettingsStore accent colour for today, and a small dot for a day with events, each
 * controlled by one of the three boolean flags.
 */
package com.lorlefen.controller.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import app.data.repo.SettingsStore;
import app.util.AppUtils;

import androidx.appcompat.widget.AppCompatTextView;

public final class CalendarTextView extends AppCompatTextView {
    public final int padding;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect bounds;
    public boolean haveEvent;
    public boolean select;
    public boolean today;

    public CalendarTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);


        this.padding = AppUtils.dpToPx(4, context);
        this.bounds = new Rect();
    }

    public final boolean getHaveEvent() {
        return this.haveEvent;
    }

    /**
     * The setters only store the flag; nothing is redrawn until the view is invalidated elsewhere.
     */
    public final void setHaveEvent(boolean haveEvent) {
        this.haveEvent = haveEvent;
    }

    public final boolean getSelect() {
        return this.select;
    }

    public final void setSelect(boolean select) {
        this.select = select;
    }

    public final boolean getToday() {
        return this.today;
    }

    public final void setToday(boolean today) {
        this.today = today;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Circles fit inside the view shrunk by 4dp on each side; e.g. a 48x48 px cell at density
        // 2 gives bounds 8..40, centre 24 and radius 16. The radius is half the inset width only,
        // so on a cell wider than tall the circle extends past the inset top and bottom.
        this.bounds.set(0, 0, this.getWidth(), this.getHeight());
        this.bounds.inset(this.padding, this.padding);
        if (this.select) {
            this.paint.setColor(1157627903);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle((float) this.bounds.centerX(), (float) this.bounds.centerY(), (float) this.bounds.width() / 2.0F, this.paint);
        }

        // Drawn after the selection circle and with the same size, so on a selected today cell it
        // covers that circle fully.
        if (this.today) {
            this.paint.setColor(SettingsStore.INSTANCE.getAccentColor(this.getContext()));
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle((float) this.bounds.centerX(), (float) this.bounds.centerY(), (float) this.bounds.width() / 2.0F, this.paint);
        }

        // On a today cell the event dot is white so it shows against the filled circle;
        // otherwise it takes the SettingsStore colour.
        if (this.haveEvent) {
            this.paint.setColor(this.today ? Color.WHITE : SettingsStore.INSTANCE.getAccentColor(this.getContext()));
            // The dot's centre sits 1dp above the inset bottom, with a 2dp radius.
            canvas.drawCircle((float) this.bounds.centerX(), (float) this.bounds.bottom - (float) AppUtils.dpToPx(1, this.getContext()), (float) AppUtils.dpToPx(2, this.getContext()), this.paint);
        }

        // Text is drawn last so it stays on top of the circles.
        super.onDraw(canvas);
    }
}
