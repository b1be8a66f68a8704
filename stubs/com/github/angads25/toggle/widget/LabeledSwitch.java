// Stand-in for the android toggle library (com.github.angads25.toggle), which no registry here
// serves: a switch drawn in code as a rounded track with a round thumb and an ON/OFF label. A click
// (also callOnClick) flips it and tells the OnToggledListener. Only the members the app calls.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.angads25.toggle.model.ToggleableView;

public class LabeledSwitch extends ToggleableView implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float density;

    public LabeledSwitch(Context context) {
        this(context, null);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        isOn = !isOn;
        invalidate();
        if (onToggledListener != null) onToggledListener.onSwitched(this, isOn);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(Math.round(64 * density), widthMeasureSpec),
                resolveSize(Math.round(32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        bounds.set(0, 0, w, h);
        paint.setColor(isOn ? Color.parseColor("#0091EA") : Color.parseColor("#BDBDBD"));
        canvas.drawRoundRect(bounds, r, r, paint);
        float inset = 3 * density;
        float cx = isOn ? w - r : r;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, r, r - inset, paint);
        float labelX = isOn ? (w - 2 * r) / 2f + inset : w - (w - 2 * r) / 2f - inset;
        float baseline = r - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(isOn ? "ON" : "OFF", labelX, baseline, paint);
    }
}
