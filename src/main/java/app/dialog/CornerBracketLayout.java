/*
 * Frame layout that, after its children draw, adds one half-transparent white stroke with round
 * caps: either a quarter-circle arc in a corner or a short line centred on an edge. arcSide picks
 * the column (-1 left, 0 centre, 1 right) and arcDirection picks the row (-1 top, 0 middle, 1
 * bottom). The centre cell (0, 0) draws nothing, and so does any pair outside these values. Sizes
 * are fixed in dp and converted to pixels once, at construction.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.FrameLayout;

import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CornerBracketLayout extends FrameLayout {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    /**
     * Pixel sizes fixed at construction: stroke width, edge line length, corner arc box size, and
     * distance from the view's edges.
     */
    public final int strokeWidth;
    public final int arcLength;
    public final int cornerSize;
    public final int margin;
    /**
     * Both default to 0, so nothing is drawn until at least one of them is changed.
     */
    public int arcSide;
    public int arcDirection;

    public void dispatchDraw(Canvas canvas) {
        if (canvas == null) {
            Intrinsics.checkParameterIsNotNull(canvas, "canvas");
            throw null;
        } else {
            // Children draw first so the decoration lands on top of them.
            super.dispatchDraw(canvas);
            float startAngle;
            float x1;
            float y1;
            float x2;
            float y2;
            float edge;
            // Each of arcSide/arcDirection is -1, 0 or 1: corners get an arc, edge centres a line
            if (this.arcSide != -1 || this.arcDirection != -1) {
                // startAngle holds the margin in pixels, not an angle; it is the offset from the
                // left or top edge.
                startAngle = (float)this.margin;
                if (this.arcSide == -1 && this.arcDirection == 0) {
                    x1 = startAngle;
                    // Integer division centres the line and drops half a pixel on odd sums: height
                    // 101 with arcLength 60 gives y1 20 and y2 80.
                    y1 = (float)((this.getMeasuredHeight() - this.arcLength) / 2);
                    x2 = startAngle;
                    y2 = (float)((this.getMeasuredHeight() + this.arcLength) / 2);
                    canvas.drawLine(x1, y1, x2, y2, this.paint);
                    return;
                }

                if (this.arcSide == -1 && this.arcDirection == 1) {
                    edge = (float)this.getMeasuredHeight() - (float)this.margin;
                    int size = this.cornerSize;
                    x2 = edge - (float)size;
                    // Bottom-left: the box spans margin to margin+cornerSize horizontally and ends
                    // margin above the bottom; sweeping 90 degrees from 90 draws its lower-left
                    // quarter, whose radius is half of cornerSize.
                    this.rect.set(startAngle, x2, startAngle + (float)size, x2 + (float)size);
                    canvas.drawArc(this.rect, 90.0F, 90.0F, false, this.paint);
                    return;
                }

                if (this.arcSide == 0 && this.arcDirection == -1) {
                    x1 = (float)((this.getMeasuredWidth() - this.arcLength) / 2);
                    y1 = (float)this.margin;
                    x2 = (float)((this.getMeasuredWidth() + this.arcLength) / 2);
                    y2 = y1;
                    canvas.drawLine(x1, y1, x2, y2, this.paint);
                    return;
                }

                // The centre cell has no bracket.
                if (this.arcSide == 0 && this.arcDirection == 0) {
                    return;
                }

                if (this.arcSide == 0 && this.arcDirection == 1) {
                    x1 = (float)((this.getMeasuredWidth() - this.arcLength) / 2);
                    y1 = (float)this.getMeasuredHeight() - (float)this.margin;
                    x2 = (float)((this.getMeasuredWidth() + this.arcLength) / 2);
                    y2 = (float)this.getMeasuredHeight() - (float)this.margin;
                    canvas.drawLine(x1, y1, x2, y2, this.paint);
                    return;
                }

                if (this.arcSide == 1 && this.arcDirection == -1) {
                    edge = (float)this.getMeasuredWidth() - (float)this.margin;
                    int size = this.cornerSize;
                    x2 = edge - (float)size;
                    y2 = x2 + (float)size;
                    float bottom = startAngle + (float)size;
                    // Top-right: the box sits against the right and top margins, and the arc from
                    // 270 to 360 degrees is its upper-right quarter.
                    this.rect.set(x2, startAngle, y2, bottom);
                    canvas.drawArc(this.rect, 270.0F, 90.0F, false, this.paint);
                    return;
                }

                if (this.arcSide == 1 && this.arcDirection == 0) {
                    x1 = (float)this.getMeasuredWidth() - (float)this.margin;
                    y1 = (float)((this.getMeasuredHeight() - this.arcLength) / 2);
                    x2 = (float)this.getMeasuredWidth() - (float)this.margin;
                    y2 = (float)((this.getMeasuredHeight() + this.arcLength) / 2);
                    canvas.drawLine(x1, y1, x2, y2, this.paint);
                    return;
                }

                if (this.arcSide == 1 && this.arcDirection == 1) {
                    x2 = (float)this.getMeasuredWidth() - (float)this.margin - (float)this.cornerSize;
                    edge = (float)this.getMeasuredHeight() - (float)this.margin;
                    int size = this.cornerSize;
                    float top = edge - (float)size;
                    y2 = x2 + (float)size;
                    edge = top + (float)size;
                    // Bottom-right: the box ends margin from the right and bottom edges; the arc
                    // from 0 to 90 degrees is its lower-right quarter.
                    this.rect.set(x2, top, y2, edge);
                    canvas.drawArc(this.rect, 0.0F, 90.0F, false, this.paint);
                }
            } else {
                // Reached only for (-1, -1): the top-left quarter, from 180 to 270 degrees, in a
                // box set margin in from both edges.
                startAngle = (float)this.margin;
                x1 = startAngle;
                y1 = startAngle;
                RectF arcRect = this.rect;
                int size = this.cornerSize;
                arcRect.set(startAngle, x1, startAngle + (float)size, y1 + (float)size);
                canvas.drawArc(this.rect, 180.0F, 90.0F, false, this.paint);
            }
        }
    }

    public CornerBracketLayout(Context context) {
        super(context);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        } else {
            this.strokeWidth = AppUtils.dpToPx(3, this.getContext());
            this.arcLength = AppUtils.dpToPx(30, this.getContext());
            this.cornerSize = AppUtils.dpToPx(40, this.getContext());
            this.margin = AppUtils.dpToPx(10, this.getContext());
            // Colour -1 is opaque white; alpha is set after it because setColor also replaces
            // alpha, leaving 127 of 255.
            this.paint.setColor(-1);
            this.paint.setAlpha((int) 127.5);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }
}
