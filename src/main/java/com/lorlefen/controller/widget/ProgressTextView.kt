package com.lorlefen.controller.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import app.cron.picker.logInfo
import app.data.repo.SettingsStore
import app.util.AppUtils
import androidx.appcompat.widget.AppCompatTextView

/**
 * 用于显示进度
 */
class ProgressTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    /** 选中状态外边框颜色 */
    val mSelectedColor: Int = SettingsStore.instance.getAccentColor(context)
    /** 圆角半径 */
    private val mCornerRadius: Float = AppUtils.dpToPx(5, context).toFloat()
    /** 选中状态外边框宽度 */
    private val mStrokeWidth: Float = AppUtils.dpToPx(2, context).toFloat()
    /** 进度变化动画 */
    private var mColorAnim: ValueAnimator? = null

    /** 用来绘制的 Path */
    val mProgressPath: Path = Path()
    /** 用来绘制的 Paint */
    val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** 进度 0-1 之间 */
    var mProgress: Float = 0.5f

    /**
     * The path is rebuilt on every measure to fit the new size. The eight values are x/y radius
     * pairs for the four corners, all 5dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mProgressPath.reset()
        val rectF = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        mProgressPath.addRoundRect(rectF, floatArrayOf(
                mCornerRadius, mCornerRadius,
                mCornerRadius, mCornerRadius,
                mCornerRadius, mCornerRadius,
                mCornerRadius, mCornerRadius), Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping first makes the fills and the border follow the rounded corners.
        canvas.clipPath(mProgressPath)

        // 背景底色
        val rgb = 0x22FFFFFF
        mPaint.style = Paint.Style.FILL
        mPaint.color = rgb
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), mPaint)
        // 已完成部分颜色
        mPaint.color = 0xFF03A9F4.toInt()
        // 计算截取的起点
        val start = 1f - mProgress
        "Progress ----------> $start".logInfo()
        // The fill rises from the bottom. For example, height 100 and progress 0.3 fill from y=70
        // to y=100. Progress is not clamped.
        canvas.drawRect(
                0f,
                height * start,
                width.toFloat(),
                height.toFloat(),
                mPaint
        )

        if (isSelected) {
            mPaint.style = Paint.Style.STROKE
            mPaint.color = mSelectedColor
            mPaint.strokeWidth = mStrokeWidth
            // The stroke is centred on the clipped path, so only its inner half shows.
            canvas.drawPath(mProgressPath, mPaint)
        }

        // Text is drawn last so it stays above both fills.
        super.onDraw(canvas)
    }

    fun setProgress(
            progress: Float,
            hasAnim: Boolean = true
    ) {
        // 若需要进行动画，则进行
        if (hasAnim) {
            mColorAnim?.cancel()
            // The animation starts from the current mProgress, so cancelling one mid-way continues
            // from the in-between value with no jump.
            mColorAnim = ValueAnimator.ofFloat(mProgress, progress)
            mColorAnim?.duration = 300
            mColorAnim?.addUpdateListener {
                mProgress = it.animatedValue as Float
                invalidate()
            }
            mColorAnim?.start()
        } else {
            // 无动画，则直接设置
            mProgress = progress
            invalidate()
        }
    }

}
