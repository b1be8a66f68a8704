/*
 * Draws a circular progress ring inside bounds padded by 12 dp. It can first fill a backing disc
 * in trackColor. When progress is positive, it then draws a faint full ring and overlays an arc in
 * progressColor that covers progress times 360 degrees, starting at the bottom and running
 * clockwise. Progress, colours and sizes are fixed at construction.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.data.repo.SettingsStore;
import app.util.AppUtils;
import com.lorlefen.controller.R;
import kotlin.jvm.internal.Intrinsics;

public final class RingProgressDrawable extends Drawable {
    public final Context context;
    public final boolean showShadow;
    /**
     * Fraction of the ring to draw: 0.25 sweeps 90 degrees, and values of 1 or more draw the whole
     * circle.
     */
    public final float progress;
    public final Paint paint;
    public final int padding;
    public final int strokeWidth;
    public final Rect bounds;
    public final int trackColor;
    public final int progressColor;
    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            Intrinsics.checkParameterIsNotNull(canvas, "canvas");
            throw null;
        } else {
            // bounds is a scratch Rect reset from the drawable bounds on each draw, so repeated
            // insets do not accumulate.
            bounds.set(getBounds());
            bounds.inset(padding, padding);
            if (showShadow) {
                paint.setColor(trackColor);
                paint.setStyle(Paint.Style.FILL);
                // The radius uses the width only, so a non-square area gets a circle sized to its
                // width.
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), ((float) bounds.width()) / 2.0F, paint);
            }

            if (progress > 0) {
                // Insetting by strokeWidth and stroking at twice that width puts the ring's outer
                // edge on the padded bounds, since the stroke straddles the radius by strokeWidth
                // on each side.
                bounds.inset(strokeWidth, strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth * 2.0F);
                canvas.save();
                // Rotating 90 degrees clockwise about the centre moves the arc's 0-degree start
                // from the right side to the bottom; restore undoes the rotation.
                canvas.rotate(90F, bounds.centerX(), bounds.centerY());
                paint.setColor(0x44FFFFFF);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), ((float) bounds.width()) / 2.0F, paint);
                paint.setColor(progressColor);
                RectF arcBounds = new RectF(bounds);
                canvas.drawArc(arcBounds, 0.0F, progress * 360.0F, false, paint);
                canvas.restore();
            }
        }
    }

    public RingProgressDrawable(Context context, boolean showShadow, float progress) {
        super();
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        } else {
            this.context = context;
            this.showShadow = showShadow;
            this.progress = progress;
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            padding = AppUtils.dpToPx(12, context);
            Context ctx = this.context;
            int stroke;
            if (ctx == null) {
                stroke = 0;
            } else {
                Resources resources = ctx.getResources();
                Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
                // The stroke is 1.5 dp in pixels, truncated: density 2 gives 3, and density 1.5
                // gives 2.
                stroke = (int) (1.5F * resources.getDisplayMetrics().density);
            }
            strokeWidth = stroke;
            this.bounds = new Rect();
            // The track colour comes from SettingsStore.getAccentColor.
            this.trackColor = SettingsStore.Companion.getAccentColor(this.context);
            this.progressColor = this.context.getResources().getColor(R.color.colorAccent);
        }
    }
}
