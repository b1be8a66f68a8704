// Stand-in for RangeSeekBar (com.jaygoo.widget), which no registry here serves: a single-thumb seek
// bar over 0..100, drawn in code; the thumb's value is the left value, the right value is the top of
// the range. Only the members the app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    /**
     * The range is fixed at 0..100 in this stub, whereas RangeSeekBar lets an app set its own
     * minimum and maximum.
     */
    private static final float MIN = 0f;
    private static final float MAX = 100f;

    protected boolean vertical;
    private float value = MIN;
    private OnRangeChangedListener listener;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Apart from what View itself reads, attrs is ignored here: colors, stroke widths and thumb
     * size are fixed below, unlike RangeSeekBar, which takes its colors, sizes, mode and range
     * from XML attributes.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        track.setColor(Color.parseColor("#D7D7D7"));
        track.setStrokeWidth(2 * density);
        track.setStrokeCap(Paint.Cap.ROUND);
        progress.setColor(Color.parseColor("#4BD962"));
        progress.setStrokeWidth(2 * density);
        progress.setStrokeCap(Paint.Cap.ROUND);
        thumb.setColor(Color.WHITE);
        thumb.setShadowLayer(2 * density, 0, density, Color.argb(80, 0, 0, 0));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to value (kept within 0..100) and reports it with isFromUser false. */
    public void setProgress(float value) {
        this.value = Math.max(MIN, Math.min(MAX, value));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, this.value, MAX, false);
    }

    private float radius() {
        return 10 * density;
    }

    /** Length of the track and the thumb position along it, in pixels from its start. */
    private float length() {
        return (vertical ? getHeight() : getWidth()) - 2 * radius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float pos = r + length() * (value - MIN) / (MAX - MIN);
        if (vertical) {
            float x = getWidth() / 2f;
            float bottom = getHeight() - r;
            canvas.drawLine(x, r, x, bottom, track);
            canvas.drawLine(x, bottom, x, getHeight() - pos, progress);
            canvas.drawCircle(x, getHeight() - pos, r, thumb);
        } else {
            float y = getHeight() / 2f;
            canvas.drawLine(r, y, getWidth() - r, y, track);
            canvas.drawLine(r, y, pos, y, progress);
            canvas.drawCircle(pos, y, r, thumb);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, true);
                track(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                track(event);
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void track(MotionEvent event) {
        float along = vertical ? getHeight() - event.getY() : event.getX();
        float fraction = length() <= 0 ? 0 : (along - radius()) / length();
        float newValue = Math.max(MIN, Math.min(MAX, MIN + fraction * (MAX - MIN)));
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (listener != null) listener.onRangeChanged(this, value, MAX, true);
        }
    }
}
