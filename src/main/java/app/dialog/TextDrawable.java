/*
 * Draws a single line of white text at 24 dp text size, centred in bounds padded by 12 dp, cutting
 * characters from the end until the text fits the bounds' width. Any exception while measuring or
 * drawing is caught and printed, and nothing is drawn.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class TextDrawable extends Drawable {
    public final Context context;
    public final String text;
    public final Paint paint;
    public final int padding;
    public final Rect rect;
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

    public void draw(Canvas canvas) {
        if (canvas == null) {
            Intrinsics.checkParameterIsNotNull(canvas, "canvas");
            throw null;
        } else {
            this.rect.set(getBounds());
            rect.inset(padding, padding);
            paint.setTextSize((float)AppUtils.dpToPx(24, context));

            try {
                // Drop trailing characters until the text fits the bounds
                float fontWidth = this.paint.measureText(this.text);
                int cnt = 0;
                // The fit test uses the full bounds width, not the padded rect. Because the first
                // pass re-measures the whole text, cnt ends one above the number of characters
                // dropped: for a five-character text where four fit, cnt stops at 2.
                while (fontWidth > (float)this.getBounds().width()) {
                    int next = cnt + 1;
                    fontWidth = this.paint.measureText(this.text, 0, this.text.length() - cnt);
                    cnt = next;
                }

                this.paint.setColor(-1);
                String displayText = this.text;
                // The end index len - cnt undoes that extra step and keeps four characters in the
                // example above. min caps the index at len - 1 when nothing was dropped, so the
                // whole text shows. If no character fits, cnt reaches len + 1 and the result is
                // empty.
                IntRange range = new IntRange(0, Math.min(this.text.length() - cnt, this.text.length() - 1));
                if (displayText != null) {
                    displayText = displayText.substring(range.getStart(), range.getEndInclusive() + 1);
                    Intrinsics.checkExpressionValueIsNotNull(displayText, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                    // cnt is reused here to hold the rect's horizontal centre.
                    cnt = this.rect.centerX();
                    int centerY = this.rect.centerY();
                    Paint textPaint = this.paint;
                    float textWidth = textPaint.measureText(displayText);
                    float textHeight = textPaint.descent();
                    // ascent is negative, so the baseline lands below centerY by half the glyph
                    // height: ascent -22 and descent 6 put it 8 pixels below.
                    canvas.drawText(displayText, (float)cnt - (float)((int) (textWidth / 2.0F)), (float)((int) ((float)centerY - (textPaint.ascent() + textHeight) / 2.0F)), textPaint);
                    return;
                } else {
                    Intrinsics.checkParameterIsNotNull(displayText, "$this$substring");
                    throw null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    public TextDrawable(Context context, String text) {
        super();
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        } else if (text == null) {
            Intrinsics.checkParameterIsNotNull(text, "text");
            throw null;
        } else {
            this.context = context;
            this.text = text;
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.padding = AppUtils.dpToPx(12, this.context);
            this.rect = new Rect();
        }
    }
}
