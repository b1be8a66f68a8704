/*
 * Shows a screenshot stretched over the whole view under a translucent dark veil and lets the user
 * trace a freehand outline on it with one finger. Touch events collect points, onDraw joins them
 * into the shared path, and getClipBitmap later copies that path, closes it and cuts the
 * screenshot to it inside the outline's bounding box. onDraw and getClipBitmap share srcRect and
 * dstRect, and only onDraw fills srcRect, so the view must have drawn with its bitmap before a
 * clip is taken. Lifting the finger reports either a finished shape to the done listener or a
 * plain tap to TapCallbacks.
 */
package com.lorlefen.edge.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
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

class ScreehshotView(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0) {
    /**
     * Screenshot to show and clip; while it is null, onDraw draws only the veil and prompt, and
     * getClipBitmap returns null.
     */
    private var srcBitmap: Bitmap? = null
    private var finishListener: (() -> Unit)? = null
    /**
     * True from finger down until finger up or cancel; hides the prompt text while tracing.
     */
    private var drawing = false
    private var downX = 0f
    private var downY = 0f
    private var downTime: Long = 0
    private val rectPaint = Paint()
    private val eraserPaint = Paint()
    private val path = Path()
    /**
     * Outline in view coordinates, filled only from in-bounds ACTION_MOVE events; the down
     * position itself is never added.
     */
    private val points = mutableListOf<PointF>()
    /**
     * Outline color taken from the theme's colorAccent on first use, which happens in init.
     */
    private val orcPaintColor: Int by lazy {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
        typedValue.data
    }
    /**
     * Created only on Android P and later, where Magnifier exists; null on older versions.
     */
    private val magnifier: Magnifier? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Magnifier(this) else null
    }

    private var srcRect = Rect()
    private var dstRect = Rect()
    /**
     * Tap thresholds from ViewConfiguration, set in init and read on finger up to tell a tap from
     * a drawn shape.
     */
    private var touchSlop = 0
    private var tapTimeout = 0

    init {
        rectPaint.color = 0x50ffffff
        rectPaint.style = Paint.Style.FILL
        rectPaint.strokeWidth = dp(2)
        // Path的类型
        eraserPaint.style = Paint.Style.STROKE

        // 橡皮宽度
        eraserPaint.strokeWidth = dp(2)

        // 橡皮颜色
        eraserPaint.color = orcPaintColor

        eraserPaint.isDither = true

        // Paint.Style.STROKE 空心矩形 Paint.Style.FILL 实心矩形
        eraserPaint.style = Paint.Style.STROKE

        eraserPaint.strokeJoin = Paint.Join.ROUND
        eraserPaint.strokeCap = Paint.Cap.ROUND
        // 设置转折点特效
        eraserPaint.pathEffect = CornerPathEffect(rectPaint.strokeWidth.toFloat())

        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
        tapTimeout = ViewConfiguration.getTapTimeout()
    }

    /**
     * 截取图片边缘 规定区域内
     */
    fun getClipBitmap(): Bitmap? {
        // The bounding box is taken before the null check; with no points it comes out inverted,
        // so its non-positive width makes this return null.
        val rect = getRectFromPoints()
        if (srcBitmap == null) {
            return null
        }
        if (rect.width() <= 0 || rect.height() <= 0) {
            return null
        }

        // 创建空的bitmap  定义的画布
        val outImage = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)

        // 将这个空白图片作为背景画布加入到Canvas中（源码：mBitmap = bitmap，可知是引用方式，而不是复制方式）
        val newCanvas = Canvas(outImage)
        // Copies the path last built by onDraw, so the clip follows the points as of the last
        // frame; closing the copy joins the last point back to the first without changing what
        // onDraw shows.
        val newPath = Path(path)
        val pm = PathMeasure(newPath, false)
        if (!pm.isClosed) {
            newPath.close()
        }
        // As onDraw draws it: stretched to the view, in whose coordinates the outline lies.
        dstRect.set(0, 0, width, height)
        // Shifts the full-view destination and the outline by the box's top-left so that corner
        // lands at 0,0 of the output; for a box at (98,48), the screenshot is drawn from
        // (-98,-48).
        dstRect.offset(-rect.left, -rect.top)
        newPath.offset(-rect.left.toFloat(), -rect.top.toFloat())
        // Only pixels inside the closed outline are painted; the rest of the output stays
        // transparent.
        newCanvas.clipPath(newPath)
        //透明画布  防止截取的矩形区域 有透明区域
        rectPaint.color = Color.BLACK
        // srcRect holds whatever onDraw last set, the full bitmap bounds.
        newCanvas.drawBitmap(srcBitmap!!, srcRect, dstRect, rectPaint)
        return outImage
    }

    /**
     * 拿到最大矩形区域
     */
    fun getRectFromPoints(): Rect {
        // Start values let any first point win: l and t shrink from the largest float, and r and b
        // grow from the smallest positive float, which in-bounds view coordinates never fall
        // below.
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
        // Pads the box by half the stroke width so the drawn line fits inside; with a 4 px stroke,
        // points spanning x 100 to 300 and y 50 to 200 give Rect(98, 48, 302, 202).
        return Rect(
            (l - eraserPaint.strokeWidth / 2).toInt(),
            (t - eraserPaint.strokeWidth / 2).toInt(),
            (r + eraserPaint.strokeWidth / 2).toInt(),
            (b + eraserPaint.strokeWidth / 2).toInt()
        )
    }

    override fun onDraw(canvas: Canvas) {

        rectPaint.style = Paint.Style.FILL

        // 绘制图片间底色
        srcBitmap?.let {
            rectPaint.color = Color.BLACK
            srcRect.set(0, 0, it.width, it.height)
            dstRect.set(0, 0, width, height)
            // Stretches the whole bitmap to the view on both axes without keeping its aspect
            // ratio; getClipBitmap reproduces this same mapping.
            canvas.drawBitmap(it, srcRect, dstRect, rectPaint)
        }

        // 绘制图片蒙层
        rectPaint.color = 0x50000000
        // The veil is drawn after the bitmap, so it darkens the bitmap.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), rectPaint)

        // 绘制路径
        if (points.size > 1) {
            // Rebuilt from scratch each frame once there are at least two points; getClipBitmap
            // reads the result.
            path.reset()

            path.moveTo(points.first().x, points.first().y)
            for (i in 1 until points.size) {
                path.lineTo(points[i].x, points[i].y)
            }
            canvas.drawPath(path, eraserPaint)
        }

        // The prompt shows whenever no finger is down, including after a shape is finished.
        if (!drawing) {
            rectPaint.color = Color.WHITE
            rectPaint.textSize = dp(14)
            drawText(
                "Draw a shape to clip",
                width / 2, dpY(50), rectPaint, canvas
            )
        }


    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downTime = System.currentTimeMillis()
                // A new touch discards the previous outline, so each gesture draws one shape.
                points.clear()
                drawing = true
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                // Points outside the view are dropped, but the event is still consumed.
                if (event.x < 0 || event.x > width || event.y < 0 || event.y > height) return true
                points.add(PointF(event.x, event.y))
                invalidate()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The magnifier follows the finger so the user can see the area under it.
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
                // A release counts as a finished shape if the finger moved past the slop on either
                // axis or stayed down longer than the tap timeout; a release 3 px from the down
                // point after 50 ms, with slop 8 and timeout 100, is a tap. ACTION_CANCEL takes
                // the same path.
                if (dx > touchSlop || dy > touchSlop || dt > tapTimeout) {
                    finishListener?.invoke()
                } else {
                    TapCallbacks.listener?.onTap()
                }
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true
    }

    fun setBitmap(bitmap: Bitmap) {
        this.srcBitmap = bitmap
        invalidate()
        // A short 10 ms buzz marks that the screenshot is ready; it uses amplitude 50 on O and
        // later and the default strength before that.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(10, 50))
        } else {
            vibrator.vibrate(10)
        }
    }

    /**
     * Called on finger up when the gesture counts as a drawn shape rather than a tap.
     */
    fun setDoneListener(done: () -> Unit) {
        this.finishListener = done
    }
}
