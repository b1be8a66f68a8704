/*
 * Draws a speech bubble: a rounded rectangle with a separate radius for each corner and an
 * optional triangular arrow on one side. It is filled with fillColor and then outlined with
 * strokeColor. Each draw rebuilds four corner oval boxes from the bounds, the stroke width and the
 * arrow depth. It then traces one closed path clockwise from the top-left corner, adding each
 * corner arc and, after the arc that opens the arrow side, the arrow's three points.
 */
package app.dialog;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class BubbleDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public int strokeColor;
    public int fillColor;
    public float strokeWidth;

    /**
     * Each index picks which cornerRadii entry a corner uses, in the order top-left, top-right,
     * bottom-right, bottom-left; topIndex serves the top-right corner, rightIndex the bottom-right
     * and bottomIndex the bottom-left, and the defaults map corner i to entry i.
     */
    public int topLeftIndex = 0;
    public int topIndex = 1;
    public int rightIndex = 2;
    public int bottomIndex = 3;
    /**
     * Radii in pixels; each corner box is twice its radius wide and high.
     */
    public float[] cornerRadii = new float[]{0.0F, 0.0F, 0.0F, 0.0F};

    // Side carrying the arrow: 0 top, 1 right, 2 bottom, 3 left
    public int arrowSide;
    /**
     * Where the arrow tip sits, as a fraction of the side's length measured in path direction:
     * from the left for top, from the top for right, from the right for bottom and from the bottom
     * for left.
     */
    public float widthRatio;
    /**
     * Arrow depth for top and bottom arrows, and arrow base width for left and right arrows.
     */
    public float topInset;
    /**
     * Arrow depth for left and right arrows, and arrow base width for top and bottom arrows.
     */
    public float startInset;

    public final RectF topLeftRect = new RectF();
    public final RectF topRightRect = new RectF();
    public final RectF bottomRightRect = new RectF();
    public final RectF bottomLeftRect = new RectF();

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    public void draw(Canvas canvas) {
        if (canvas == null) {
            Intrinsics.checkParameterIsNotNull(canvas, "canvas");
            throw null;
        }
        Rect bounds = this.getBounds();
        RectF rect = this.topLeftRect;
        // Top-left box: left starts at the bounds, or startInset in when the arrow is on the left,
        // then moves right by strokeWidth; top moves down by topInset with a top arrow, otherwise
        // by strokeWidth.
        rect.left = (float)(this.arrowSide == 3 ? bounds.left + this.startInset : (float)bounds.left);
        rect.top = (float)bounds.top + ((float)this.arrowSide == 0.0F ? this.topInset : this.strokeWidth);
        rect.right = rect.left + (float)2 * this.cornerRadii[this.topLeftIndex];
        rect.bottom = rect.top + (float)2 * this.cornerRadii[this.topLeftIndex];
        rect.left += this.strokeWidth;
        rect.right += this.strokeWidth;
        bounds = this.getBounds();
        rect = this.topRightRect;
        rect.right = (float)(this.arrowSide == 1 ? bounds.right - this.startInset : (float)bounds.right);
        rect.top = (float)bounds.top + ((float)this.arrowSide == 0.0F ? this.topInset : this.strokeWidth);
        rect.left = rect.right - (float)2 * this.cornerRadii[this.topIndex];
        rect.bottom = rect.top + (float)2 * this.cornerRadii[this.topIndex];
        rect.left -= this.strokeWidth;
        rect.right -= this.strokeWidth;
        bounds = this.getBounds();
        rect = this.bottomRightRect;
        rect.right = (float)(this.arrowSide == 1 ? bounds.right - this.startInset : (float)bounds.right);
        // Bottom corners start from bounds.bottom, raised by topInset when the arrow is on the
        // bottom, then move up and inward by strokeWidth.
        rect.bottom = (float)(this.arrowSide == 2 ? bounds.bottom - this.topInset : (float)bounds.bottom);
        rect.left = rect.right - (float)2 * this.cornerRadii[this.rightIndex];
        rect.top = rect.bottom - (float)2 * this.cornerRadii[this.rightIndex];
        rect.left -= this.strokeWidth;
        rect.right -= this.strokeWidth;
        rect.top -= this.strokeWidth;
        rect.bottom -= this.strokeWidth;
        bounds = this.getBounds();
        rect = this.bottomLeftRect;
        rect.left = (float)(this.arrowSide == 3 ? bounds.left + this.startInset : (float)bounds.left);
        rect.bottom = (float)(this.arrowSide == 2 ? bounds.bottom - this.topInset : (float)bounds.bottom);
        rect.top = rect.bottom - (float)2 * this.cornerRadii[this.bottomIndex];
        rect.right = rect.left + (float)2 * this.cornerRadii[this.bottomIndex];
        rect.left += this.strokeWidth;
        rect.right += this.strokeWidth;
        rect.top -= this.strokeWidth;
        rect.bottom -= this.strokeWidth;
        this.path.reset();
        Path currentPath = this.path;
        rect = this.topLeftRect;
        // The path starts at the left end of the top-left oval's horizontal centre line, where the
        // 180-degree arc begins; each arcTo then joins the previous point with a straight edge.
        currentPath.moveTo(rect.left, rect.bottom - this.cornerRadii[this.topLeftIndex]);
        this.path.arcTo(this.topLeftRect, 180.0F, 90.0F);
        if (this.arrowSide == 0) {
            currentPath = this.path;
            // Top arrow example: bounds 0,0,200,100 with widthRatio 0.5, startInset 20 and
            // topInset 10 gives base points (90,10) and (110,10), with the tip at (100,0) on the
            // bounds' top edge.
            currentPath.lineTo(this.getBounds().left + this.getBounds().width() * this.widthRatio - this.startInset / (float)2, (float)this.getBounds().top + this.topInset);
            currentPath = this.path;
            currentPath.lineTo(this.getBounds().left + this.getBounds().width() * this.widthRatio, (float)this.getBounds().top);
            currentPath = this.path;
            currentPath.lineTo((float)this.getBounds().left + this.getBounds().width() * this.widthRatio + this.startInset / (float)2, (float)this.getBounds().top + this.topInset);
        }

        currentPath = this.path;
        rect = this.topRightRect;
        currentPath.lineTo(rect.left + this.cornerRadii[this.topIndex], rect.top);
        this.path.arcTo(this.topRightRect, 270.0F, 90.0F);
        if (this.arrowSide == 1) {
            currentPath = this.path;
            // The right arrow's base spans topInset vertically around the tip, and the tip sits
            // strokeWidth in from the right bound.
            currentPath.lineTo(this.topRightRect.right, (float)this.getBounds().top + this.getBounds().height() * this.widthRatio - this.topInset / (float)2);
            currentPath = this.path;
            currentPath.lineTo((float)this.getBounds().right - this.strokeWidth, (float)this.getBounds().top + this.getBounds().height() * this.widthRatio);
            currentPath = this.path;
            currentPath.lineTo(this.bottomRightRect.right, (float)this.getBounds().top + this.getBounds().height() * this.widthRatio + this.topInset / (float)2);
        }

        currentPath = this.path;
        rect = this.bottomRightRect;
        currentPath.lineTo(rect.right, rect.top + this.cornerRadii[this.rightIndex]);
        this.path.arcTo(this.bottomRightRect, 0.0F, 90.0F);
        if (this.arrowSide == 2) {
            currentPath = this.path;
            // The bottom arrow's position is measured leftwards from the right bound, matching the
            // clockwise direction of the path.
            currentPath.lineTo((float)this.getBounds().right - this.getBounds().width() * this.widthRatio + this.startInset / (float)2, this.bottomRightRect.bottom);
            currentPath = this.path;
            currentPath.lineTo((float)this.getBounds().right - this.getBounds().width() * this.widthRatio, (float)this.getBounds().bottom - this.strokeWidth);
            currentPath = this.path;
            currentPath.lineTo((float)this.getBounds().right - this.getBounds().width() * this.widthRatio - this.startInset / (float)2, this.bottomRightRect.bottom);
        }

        currentPath = this.path;
        rect = this.bottomLeftRect;
        currentPath.lineTo(rect.right - this.cornerRadii[this.bottomIndex], rect.bottom);
        this.path.arcTo(this.bottomLeftRect, 90.0F, 90.0F);
        if (this.arrowSide == 3) {
            currentPath = this.path;
            // The left arrow's position is measured upwards from the bottom-left oval's bottom
            // edge, which sits strokeWidth above the bounds' bottom.
            currentPath.lineTo(this.bottomLeftRect.left, this.bottomLeftRect.bottom - this.getBounds().height() * this.widthRatio + this.topInset / (float)2);
            currentPath = this.path;
            currentPath.lineTo((float)this.getBounds().left, this.bottomLeftRect.bottom - this.getBounds().height() * this.widthRatio);
            currentPath = this.path;
            currentPath.lineTo(this.topLeftRect.left, this.bottomLeftRect.bottom - this.getBounds().height() * this.widthRatio - this.topInset / (float)2);
        }

        this.path.close();
        // The fill goes first so the outline drawn next sits on top of it.
        this.paint.setColor(this.fillColor);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(this.path, this.paint);
        this.paint.setColor(this.strokeColor);
        this.paint.setStyle(Paint.Style.STROKE);
        // The outline is centred on the path, so a quarter of strokeWidth falls on each side of
        // it.
        this.paint.setStrokeWidth(this.strokeWidth / (float)2);
        canvas.drawPath(this.path, this.paint);
    }
}
