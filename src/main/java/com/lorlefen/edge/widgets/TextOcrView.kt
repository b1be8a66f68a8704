/*
 * Shows a bitmap stretched over the view under a translucent veil and lets the user paint a thick
 * stroke over text to pick a region for recognition. Touch events collect points, onDraw joins
 * them into a path and widens the stroke to suit the bitmap's scale, and getClipBitmap maps the
 * stroke's bounding box back into bitmap pixels and cuts out that rectangle. The stroke width
 * feeds the bounding box, so the box depends on onDraw having run with the current bitmap. Finger
 * up reports a drawn region to the done listener or a tap to TapCallbacks, and clearAndVibrate
 * wipes the stroke for another try.
 */
package com.lorlefen.edge.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Magnifier
import base.app.core.callback.TapCallbacks
import base.lib.ui.ext.dp
import base.lib.ui.ext.dpY
import base.lib.ui.ext.drawText
import kotlin.math.abs
import kotlin.math.max

class TextOcrView(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0) {
    /**
     * Source image; getClipBitmap crops it in its own pixel space, while the view only draws it
     * scaled.
     */
    private var srcBitmap: Bitmap? = null
    private var doneListener: (() -> Unit)? = null
    private var drawing = false
    private var downX = 0f
    private var downY = 0f
    private var downTime: Long = 0
    private val fillPaint = Paint()
    private val strokePaint = Paint()
    private val path = Path()
    /**
     * Stroke points in view coordinates, filled only from in-bounds ACTION_MOVE events; the down
     * position is not included.
     */
    private val points = mutableListOf<PointF>()
    private val orcPaintColor: Int by lazy {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
        typedValue.data
    }
    private val magnifier: Magnifier? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Magnifier(this) else null
    }

    private var srcRect = Rect()
    private var dstRect = Rect()
    /**
     * Tap thresholds from ViewConfiguration, set in init and compared on finger up.
     */
    private var touchSlop = 0
    private var tapTimeout = 0

    init {
        fillPaint.color = 0x50ffffff
        fillPaint.style = Paint.Style.FILL
        fillPaint.strokeWidth = dp(2)
        // Path的类型
        strokePaint.style = Paint.Style.STROKE

        // 橡皮宽度
        strokePaint.strokeWidth = dp(20)

        // 橡皮颜色
        strokePaint.color = orcPaintColor

        strokePaint.isDither = true

        // Paint.Style.STROKE 空心矩形 Paint.Style.FILL 实心矩形
        strokePaint.style = Paint.Style.STROKE

        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.strokeCap = Paint.Cap.ROUND
        // 设置转折点特效
        strokePaint.pathEffect = CornerPathEffect(fillPaint.strokeWidth.toFloat())

        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
        tapTimeout = ViewConfiguration.getTapTimeout()
    }

    /**
     * 截取图片边缘 规定区域内
     */
    fun getClipBitmap(): Bitmap? {
        // Box in view coordinates, padded by half the stroke width that onDraw last set.
        val rect = getRectFromPoints()
        srcBitmap ?: return null


        // 计算缩放比例
        val scale = width.toFloat() / srcBitmap!!.width
        // onDraw stretches the bitmap to the view on each axis apart, so rows take their own scale.
        val scaleY = height.toFloat() / srcBitmap!!.height
        // 转换坐标到原始图像尺寸
        var x = rect.left / scale
        // Dividing view coordinates by the per-axis scale gives bitmap pixels; for a 1080x2000
        // view over a 540x1000 bitmap, both scales are 2, so a box at (100,200) sized 400x400
        // becomes x 50, y 100, w 200, h 200.
        var y = rect.top / scaleY
        var w = rect.width() / scale
        var h = rect.height() / scaleY

        // 边界检查
        x = x.coerceAtLeast(0f)
        // Clamps the start to the bitmap and trims the size so the crop never runs past the right
        // or bottom edge; with no points the box is inverted and w comes out negative here.
        y = y.coerceAtLeast(0f)
        w = w.coerceAtMost(srcBitmap!!.width - x)
        h = h.coerceAtMost(srcBitmap!!.height - y)

        // 最小尺寸检查
        if (w < 32 || h < 32 || x > srcBitmap!!.width - 32 || y > srcBitmap!!.height - 32) {
            // Regions under 32 pixels on a side, or starting within 32 pixels of the right or
            // bottom edge, give null instead of a crop; this also catches the inverted box from an
            // empty stroke.
            return null
        }

        // Float bounds are truncated to whole pixels before cutting the rectangle from the source.
        return Bitmap.createBitmap(
            srcBitmap!!,
            x.toInt(),
            y.toInt(),
            w.toInt(),
            h.toInt()
        )

    }

    /**
     * 拿到最大矩形区域
     */
    fun getRectFromPoints(): Rect {
        // Start values let any first point win; l and t shrink from the largest float, and r and b
        // grow from the smallest positive float.
        var l = Float.MAX_VALUE
        var t = Float.MAX_VALUE
        var r = Float.MIN_VALUE
        var b = Float.MIN_VALUE
        for (pf in points) {
            l = if (l > pf.x) pf.x else l
            r = if (r < pf.x) pf.x else r
            t = if (t > pf.y) pf.y else t
            b = if (b < pf.y) pf.y else b
        }
        // Half the stroke width is added on every side so the whole painted band lies inside the
        // box.
        return Rect(
            (l - strokePaint.strokeWidth / 2).toInt(),
            (t - strokePaint.strokeWidth / 2).toInt(),
            (r + strokePaint.strokeWidth / 2).toInt(),
            (b + strokePaint.strokeWidth / 2).toInt()
        )
    }

    override fun onDraw(canvas: Canvas) {

        fillPaint.style = Paint.Style.FILL

        // 绘制图片间底色
        srcBitmap?.let {
            fillPaint.color = Color.BLACK
            srcRect.set(0, 0, it.width, it.height)
            dstRect.set(0, 0, width, height)
            // The bitmap is stretched to the view on each axis separately, and getClipBitmap
            // undoes this with two scales.
            canvas.drawBitmap(it, srcRect, dstRect, fillPaint)
            val scale = width.toFloat() / srcBitmap!!.width
            // The stroke is at least 20 dp and at least as wide as 32 bitmap pixels on screen, so
            // one stroke alone can cover the 32-pixel minimum crop; at scale 2 that is 64 px
            // unless 20 dp is larger.
            strokePaint.strokeWidth = max(dp(20), 32f * scale)
        }

        // 绘制图片蒙层
        fillPaint.color = 0x50000000
        // A dark veil over the bitmap makes the colored stroke stand out.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fillPaint)
        if (0.0f > 0) {
            fillPaint.color =
                Color.argb((0.0f * 50).toInt(), 0xff, 0xff, 0xff)

            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fillPaint)
        }

        // 绘制路径
        if (points.size > 1) {
            // Rebuilt from all points each frame once there are at least two.
            path.reset()

            path.moveTo(points.first().x, points.first().y)
            for (i in 1 until points.size) {
                path.lineTo(points[i].x, points[i].y)
            }
            canvas.drawPath(path, strokePaint)
        }

        // The prompt shows whenever no finger is down.
        if (!drawing) {
            fillPaint.color = Color.WHITE
            fillPaint.textSize = dp(14)
            drawText(
                "Cover or wrap the text to be recognized",
                width / 2, dpY(50), fillPaint, canvas
            )
        }


    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downTime = System.currentTimeMillis()
                // A new touch starts a fresh stroke and discards the old one.
                points.clear()
                drawing = true
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                // Points outside the view are dropped but the event is still consumed.
                if (event.x < 0 || event.x > width || event.y < 0 || event.y > height) return true
                points.add(PointF(event.x, event.y))
                invalidate()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    magnifier?.show(event.x, event.y)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                drawing = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    magnifier?.dismiss()
                }
                invalidate()
                val curX = event.x
                val curY = event.y
                val curTime = System.currentTimeMillis()
                val dx = abs(downX - curX)
                val dy = abs(downY - curY)
                val dt = abs(curTime - downTime)
                // Movement past the slop on either axis, or a press longer than the tap timeout,
                // counts as a drawn region; anything else goes to TapCallbacks as a tap.
                // ACTION_CANCEL is treated like a release.
                if (dx > touchSlop || dy > touchSlop || dt > tapTimeout) {
                    doneListener?.invoke()
                } else {
                    TapCallbacks.listener?.onTap()
                }
            }
        }
        // Returning true for every action keeps the full gesture coming here.
        return true
    }

    fun setBitmap(bitmap: Bitmap) {
        this.srcBitmap = bitmap
        invalidate()
        // A 10 ms buzz with amplitude 50 on O and later, and the default strength before that.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(10, 50))
        } else {
            vibrator.vibrate(10)
        }
    }

    /**
     * Invoked on finger up when the gesture counts as a drawn region.
     */
    fun setDoneListener(done: () -> Unit) {
        this.doneListener = done
    }

    fun clearAndVibrate() {
        // Drops the current stroke so the next frame shows none and getClipBitmap sees no points,
        // then buzzes as setBitmap does.
        points.clear()
        invalidate()
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(10, 50))
        } else {
            vibrator.vibrate(10)
        }
    }
}
