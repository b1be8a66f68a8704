package com.lorlefen.controller.widget.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.lorlefen.controller.R;

import java.util.Locale;

/**
 * A wheel of whole numbers from minValue to maxValue showing three rows, the middle one being the
 * value. Dragging or flinging turns the wheel row by row, and a tap on the upper or lower row
 * moves one step. When the range holds more values than the rows shown, the wheel wraps around
 * from the last value to the first. The listener hears every change the user makes; setValue
 * does not report.
 */
public class NumberPicker extends View {
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface Formatter {
        String format(int value);
    }

    private static final int ROWS = 3;

    public Locale locale = Locale.getDefault();
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private Formatter formatter;
    private OnValueChangeListener onValueChangeListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocityTracker;
    /** How far the wheel is turned past the current value, in pixels; within half a row. */
    private float offset;
    private float lastY;
    private float downY;
    private boolean dragging;
    private int lastScrollY;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        rowHeight = (int) (textSize * 2);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity() / 4;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerWheel);
            minValue = a.getInt(R.styleable.NumberPickerWheel_npMinValue, 0);
            maxValue = Math.max(minValue, a.getInt(R.styleable.NumberPickerWheel_npMaxValue, minValue));
            value = clamp(a.getInt(R.styleable.NumberPickerWheel_npValue, minValue));
            a.recycle();
        }
        setClickable(true);
    }

    public int getMinValue() {
        return minValue;
    }

    /** Raises the maximum to the new minimum if needed; the value is kept within range. */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        value = clamp(value);
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Lowers the minimum to the new maximum if needed; the value is kept within range. */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        value = clamp(value);
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /** A value outside the range is clamped to it. */
    public void setValue(int value) {
        this.value = clamp(value);
        invalidate();
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    private int clamp(int v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private boolean wraps() {
        return maxValue - minValue + 1 > ROWS;
    }

    /** The value the given number of rows away from the current one, or null past an end. */
    private Integer valueAt(int rows) {
        int v = value + rows;
        if (v >= minValue && v <= maxValue) {
            return v;
        }
        if (!wraps()) {
            return null;
        }
        int count = maxValue - minValue + 1;
        return minValue + Math.floorMod(v - minValue, count);
    }

    private String formatValue(int v) {
        return formatter != null ? formatter.format(v) : String.valueOf(v);
    }

    /** Moves the value by one row; at an end of a range that does not wrap nothing happens. */
    private boolean step(int rows) {
        Integer next = valueAt(rows);
        if (next == null) {
            return false;
        }
        int old = value;
        value = next;
        if (onValueChangeListener != null && old != value) {
            onValueChangeListener.onValueChange(this, old, value);
        }
        return true;
    }

    /** Turns the wheel by dy pixels (down turns towards smaller values). */
    private void turn(float dy) {
        offset += dy;
        while (offset > rowHeight / 2f) {
            if (!step(-1)) {
                offset = rowHeight / 2f;
                break;
            }
            offset -= rowHeight;
        }
        while (offset < -rowHeight / 2f) {
            if (!step(1)) {
                offset = -rowHeight / 2f;
                break;
            }
            offset += rowHeight;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = paint.measureText(formatValue(maxValue));
        widest = Math.max(widest, paint.measureText(formatValue(minValue)));
        int width = (int) widest + rowHeight + getPaddingLeft() + getPaddingRight();
        int height = rowHeight * ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float textOffset = -(paint.descent() + paint.ascent()) / 2f;
        for (int row = -ROWS / 2 - 1; row <= ROWS / 2 + 1; row++) {
            Integer v = valueAt(row);
            if (v == null) {
                continue;
            }
            float y = centerY + row * rowHeight + offset;
            boolean middle = Math.abs(y - centerY) < rowHeight / 2f;
            paint.setColor(middle ? Color.rgb(0x22, 0x22, 0x22) : Color.rgb(0x99, 0x99, 0x99));
            canvas.drawText(formatValue(v), centerX, y + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    turn(event.getY() - lastY);
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!dragging) {
                    // a tap on the upper row goes one back, on the lower row one on
                    float fromCenter = event.getY() - getHeight() / 2f;
                    if (Math.abs(fromCenter) > rowHeight / 2f) {
                        step(fromCenter < 0 ? -1 : 1);
                        invalidate();
                    }
                    performClick();
                } else if (Math.abs(velocity) > minFling) {
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                } else {
                    settle();
                }
                dragging = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                dragging = false;
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Brings the nearest row to the middle. */
    private void settle() {
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, Math.round(-offset), 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        turn(y - lastScrollY);
        lastScrollY = y;
        if (scroller.isFinished()) {
            if (Math.abs(offset) >= 1f) {
                settle();
            } else {
                offset = 0f;
            }
        }
        postInvalidateOnAnimation();
    }
}
