/*
 * Draws a drawable resource inline in text as a span. getDrawable loads the drawable lazily on
 * first use, scales it to the given height while keeping its aspect ratio, and shifts its bounds
 * by a vertical offset. draw fetches it through a weak reference and places it either on the line
 * bottom or, under baseline alignment, centred in the line.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class EmojiSpan extends DynamicDrawableSpan {
    public WeakReference<Drawable> drawableRef;
    public Drawable drawable;

    public final int size;
    public final int alignment;
    public final int resourceId;
    public final Context context;
    public int drawWidth;
    public int drawHeight;
    public int verticalOffset;


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawableRef == null || drawableRef.get() == null) {
            drawableRef = new WeakReference<>(getDrawable());
        }
        Drawable d = drawableRef.get();

        canvas.save();

        // By default the drawable's bottom edge sits on the line bottom.
        int translateY = bottom - d.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            int centerY = (bottom - top) / 2;
            int drawableCenter = (d.getBounds().bottom - d.getBounds().top) / 2;
            // Subtracting verticalOffset cancels the shift already applied through setBounds, so
            // the drawable ends up centred in the top-to-bottom box.
            translateY = top + centerY - drawableCenter - verticalOffset;
        }

        canvas.translate(x, translateY);
        d.draw(canvas);
        canvas.restore();
    }

    public EmojiSpan(Context context, int resource, int size, int verticalAlignment, int alignment) {
        super(verticalAlignment);
        this.context = context;
        this.resourceId = resource;
        this.size = size;
        drawHeight = size;
        drawWidth = size;
        this.alignment = alignment;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            try {
                // Any failure leaves drawable null, and a later call tries to load it again.
                Drawable d = drawable = context.getResources().getDrawable(resourceId);
                drawHeight = size;
                // Width keeps the intrinsic aspect ratio with integer division: size 48 and a
                // 72x64 image give 48*72/64 = 54.
                drawWidth = drawHeight * d.getIntrinsicWidth() / d.getIntrinsicHeight();
                // alignment is used as a height: alignment 60 and height 48 give an offset of 6,
                // which centres the drawable within 60.
                verticalOffset = (alignment - drawHeight) / 2;
                d.setBounds(0, verticalOffset, drawWidth, verticalOffset + drawHeight);
            }
            catch (Exception e) {
            }
        }
        return drawable;
    }
}
