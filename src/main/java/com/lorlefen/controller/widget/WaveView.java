package com.lorlefen.controller.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water drawn up to waterLevelRatio of the height (0 empty, 1 full) with a sine-wave top: a back
 * wave in behindWaveColor and a front wave half a period ahead in frontWaveColor. waveShiftRatio
 * (0..1, one period) moves the waves sideways and amplitudeRatio sets their height as a share of
 * the view's height; WaveAnimator animates both, and the panel animates the level.
 */
public final class WaveView extends View {
    public float waterLevelRatio = 0.5f;
    public float waveShiftRatio;
    public float amplitudeRatio = 0.05f;
    public boolean showWave;
    public int behindWaveColor = 0x2803A9F4;
    public int frontWaveColor = 0x3C03A9F4;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the back and front wave colours. */
    public final void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    public final float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public final void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public final void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public final void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public final void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!showWave || width == 0 || height == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(behindWaveColor);
        canvas.drawPath(wavePath(width, height, waveShiftRatio + 0.5f), paint);
        paint.setColor(frontWaveColor);
        canvas.drawPath(wavePath(width, height, waveShiftRatio), paint);
    }

    private Path wavePath(int width, int height, float shift) {
        float waterTop = height * (1f - waterLevelRatio);
        float amplitude = height * amplitudeRatio;
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * ((double) x / width + shift);
            path.lineTo(x, (float) (waterTop + amplitude * Math.sin(angle)));
        }
        path.lineTo(width, (float) (waterTop + amplitude * Math.sin(2 * Math.PI * (1 + shift))));
        path.lineTo(width, height);
        path.close();
        return path;
    }
}
