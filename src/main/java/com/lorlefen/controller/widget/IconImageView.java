/*
 * Image view that shows an icon over an optional filled circle and shrinks the icon with padding.
 * setIcon sets the circle colour, tint and scale, setTinted swaps the circle to the SettingsStore
 * accent colour and back, and onMeasure turns the scale into padding.
 */
package com.lorlefen.controller.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.data.repo.SettingsStore;

import androidx.appcompat.widget.AppCompatImageView;

public final class IconImageView extends AppCompatImageView {
    public float scale;
    public int baseColor;
    public int iconType;
    public int color;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public IconImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);


        this.scale = 1.0F;
        // color is still 0 here, so baseColor starts at 0 until setIcon sets both.
        this.baseColor = this.color;
        new Path();
        this.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public IconImageView(Context context) {
        this(context, null, 0);
    }

    public IconImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Only icon type 1 gets a background circle, centred, with a radius of half the width; the
        // image is drawn over it.
        if (this.iconType == 1) {
            this.paint.setColor(this.color);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), (float) (this.getWidth() / 2), this.paint);
        }

        super.onDraw(canvas);
    }

    /**
     * Tinting first saves the current colour in baseColor, unless already tinted, and switches to
     * the SettingsStore colour. Untinting goes back to baseColor.
     */
    public final void setTinted(boolean tinted) {
        if (tinted && this.color != SettingsStore.INSTANCE.getAccentColor(this.getContext())) {
            this.baseColor = this.color;
        }
        this.color = tinted ? SettingsStore.INSTANCE.getAccentColor(this.getContext()) : this.baseColor;
        this.invalidate();
    }

    public final void setIcon(int type, String name, int tintColor, int backgroundColor, float scale) {
        this.iconType = type;
        this.color = backgroundColor;
        this.baseColor = backgroundColor;
        this.scale = scale;
        // The padding for the new scale is set in onMeasure.
        this.requestLayout();
        // A tint of 0 means no tint and removes any earlier colour filter.
        if (tintColor != 0) {
            this.setColorFilter(tintColor);
        } else {
            this.clearColorFilter();
        }

        this.invalidate();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each side's padding is half of the width that the scale leaves out; e.g. width 100 px
        // and scale 0.6 give 20 px per side, so the image fits in 60 px. Scale 1 gives no padding.
        float size = (float) this.getMeasuredWidth() * (1.0F - this.scale) / 2.0F;
        this.setPadding((int) size, (int) size, (int) size, (int) size);

    }
}
