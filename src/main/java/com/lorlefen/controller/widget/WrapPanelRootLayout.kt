/*
 * Hosts nine panel views on a 3x3 grid, from (-1,-1) to (1,1), and pans between them using two
 * pixel offsets. A drag changes one offset, and onLayout places every child at its grid cell
 * shifted by those offsets. On release, a fast enough swipe animates to the neighbouring panel,
 * and otherwise the view snaps to whichever panel's center is in view. Velocity is read from a
 * tracker that only trackVelocity updates, so trackVelocity must receive the ACTION_UP event
 * before handleTouch does. Panel changes are pushed to every child and then to the registered
 * listeners.
 */
package com.lorlefen.controller.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.data.repo.DataRepository
import app.data.repo.SettingsStore
import app.dialog.CornerBracketLayout
import app.panel.factory.PanelFactory
import com.lorlefen.controller.panel.PanelLifecycle
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class WrapPanelRootLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Grid translation in pixels: panel (x, y) fills the view exactly when offsetX is -x * width
     * and offsetY is -y * height.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Last panel reported through notifyPanelChanged, used to suppress repeat notifications.
     */
    private var currentX = 0
    private var currentY = 0

    /**
     * Captured at ACTION_DOWN; during a drag the offset is the saved down offset plus the finger's
     * raw travel since then.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var downPosition: PanelPosition? = null
    private var downOffsetX = 0f
    private var downOffsetY = 0f

    private val velocityTracker = VelocityTracker.obtain()
    private var touchSlop = 0
    // Pixels per millisecond, matching computeCurrentVelocity(1)
    private var minFlingVelocity = 2

    /**
     * Zero until the finger passes the touch slop, then locked to one axis for the rest of the
     * gesture.
     */
    private var scrollDirection = 0

    /**
     * Separate animators per axis, so a snap can move both offsets at once and each can be
     * cancelled on its own.
     */
    private var animator: ValueAnimator? = null
    private var animatorY: ValueAnimator? = null

    private val panelPositions = mutableListOf<PanelPosition>()

    private val listeners: MutableList<OnPanelChangedListener> = ArrayList()

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        // Builds all nine panels in the constructor, blocking until they exist.
        setupPanels()
    }

    fun addListener(listener: OnPanelChangedListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnPanelChangedListener) {
        listeners.remove(listener)
    }

    fun trackVelocity(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                velocityTracker.clear()
                velocityTracker.addMovement(event)
            }
            MotionEvent.ACTION_MOVE -> velocityTracker.addMovement(event)
            MotionEvent.ACTION_UP -> velocityTracker.computeCurrentVelocity(1)
        }
    }

    /**
     * Notifies only on a real change: moving from (0,0) to (1,0) notifies, and setting (1,0) again
     * does nothing.
     */
    private fun setCurrentPosition(holder: PanelPosition) {
        if (currentX != holder.x || currentY != holder.y) {
            currentX = holder.x
            currentY = holder.y
            notifyPanelChanged(currentX, currentY)
        }
    }

    fun resetToOrigin() {
        animator?.cancel()
        animatorY?.cancel()
        // Position (0,0) is always added first by setupPanels, so this only throws if the list
        // is empty.
        val origin = panelPositions.firstOrNull { it.x == 0 && it.y == 0 }!!
        // Origin is (0,0), so both offsets become zero.
        offsetX = origin.x * width * -1f
        offsetY = origin.y * height * -1f
        setCurrentPosition(origin)
        // Layout is posted rather than requested inline, so it runs after the current message.
        post { requestLayout() }
    }

    fun snapToCenter() {
        animator?.cancel()
        animatorY?.cancel()
        val panelPosition = getCenterPosition()
        // When no panel center lies in the viewport, the offsets are left where they are.
        if (panelPosition != null) {
            offsetX = panelPosition.x * width * -1f
            offsetY = panelPosition.y * height * -1f
            setCurrentPosition(panelPosition)
        }
        post { requestLayout() }
    }

    private fun getCenterPosition(): PanelPosition? {
        // The viewport in grid pixels: with width 1000 and offsetX -600 it spans 600 to 1600, so
        // only panel x=1, centered at 1500, matches. RectF.contains excludes the right and bottom
        // edges, so at most one center per axis can match.
        val rect = RectF(-offsetX, -offsetY, -offsetX + width, -offsetY + height)
        return panelPositions.firstOrNull {
            rect.contains(
                (it.x + 0.5f) * width,
                (it.y + 0.5f) * height
            )
        }
    }

    /**
     * Falls back to (0, 0) when the view sits between panels.
     */
    val panelXY: Point get() {
        val result = Point(0, 0)
        val panelPosition = getCenterPosition()
        if (panelPosition != null) {
            result.x = panelPosition.x
            result.y = panelPosition.y
        }
        return result
    }

    fun handleTouch(event: MotionEvent) {
        // On Q and later, reads the raw position of pointer 0 explicitly.
        val rawX = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) event.getRawX(0) else event.rawX
        val rawY = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) event.getRawY(0) else event.rawY

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = rawX
                touchDownY = rawY
                downPosition = getCenterPosition()
                downOffsetX = offsetX
                downOffsetY = offsetY
                scrollDirection = 0
                // A new touch cancels running animations so the finger takes over mid-snap.
                animator?.cancel()
                animatorY?.cancel()
            }
            MotionEvent.ACTION_MOVE -> {
                if (scrollDirection == 0) {
                    val moveX = rawX - touchDownX
                    val moveY = rawY - touchDownY
                    // Ties go horizontal: with slop 16, a move of (20, 5) picks horizontal, while
                    // (10, 5) keeps waiting.
                    scrollDirection = if (abs(moveX) >= abs(moveY)) {
                        if (moveX > touchSlop || moveX < -touchSlop) SCROLL_HORIZONTAL else 0
                    } else {
                        if (moveY > touchSlop || moveY < -touchSlop) SCROLL_VERTICAL else 0
                    }
                }
                when (scrollDirection) {
                    SCROLL_HORIZONTAL -> setOffsetX(rawX - touchDownX + downOffsetX)
                    SCROLL_VERTICAL -> setOffsetY(rawY - touchDownY + downOffsetY)
                }
                // Runs on every move, even before an axis is chosen.
                requestLayout()
            }
            MotionEvent.ACTION_UP -> {
                var flung = false
                when (scrollDirection) {
                    SCROLL_HORIZONTAL -> {
                        // Flings are measured from the panel under the view at touch-down; a
                        // gesture started between panels has none and always snaps.
                        val start = downPosition
                        if (start != null) {
                            val velocityX = velocityTracker.xVelocity
                            val targetPanel = when {
                                // Velocity is in pixels per millisecond and negative means the
                                // finger moved left, which reveals the panel to the right. From
                                // (0,0) at -3 px/ms the target is (1,0) and offsetX animates to
                                // -width.
                                velocityX < -minFlingVelocity -> {
                                    panelPositions.firstOrNull { it.y == start.y && it.x == start.x + 1 }
                                }
                                velocityX > minFlingVelocity -> {
                                    panelPositions.firstOrNull { it.y == start.y && it.x == start.x - 1 }
                                }
                                else -> null
                            }
                            // An edge panel has no neighbour in that direction, so the gesture
                            // falls through to the snap below.
                            if (targetPanel != null) {
                                animateOffsetX(targetPanel.x * width * -1f) {
                                    // After a fling the new panel is reported only when the
                                    // animation ends.
                                    setCurrentPosition(targetPanel)
                                }
                                flung = true
                            }
                        }
                    }
                    SCROLL_VERTICAL -> {
                        val start = downPosition
                        if (start != null) {
                            val velocityY = velocityTracker.yVelocity
                            val targetPanel = when {
                                velocityY < -minFlingVelocity -> {
                                    panelPositions.firstOrNull { it.y == start.y + 1 && it.x == start.x }
                                }
                                velocityY > minFlingVelocity -> {
                                    panelPositions.firstOrNull { it.y == start.y - 1 && it.x == start.x }
                                }
                                else -> null
                            }
                            if (targetPanel != null) {
                                animateOffsetY(targetPanel.y * height * -1f) {
                                    setCurrentPosition(targetPanel)
                                }
                                flung = true
                            }
                        }
                    }
                }
                // Snap path: both axes animate to the centered panel, but unlike a fling it is
                // reported immediately.
                if (!flung) {
                    animator?.cancel()
                    animatorY?.cancel()
                    val panelPosition = getCenterPosition()
                    if (panelPosition != null) {
                        animateOffsetX(panelPosition.x * width * -1f)
                        animateOffsetY(panelPosition.y * height * -1f)
                        setCurrentPosition(panelPosition)
                    }
                }
            }
        }
    }

    private suspend fun setupView(tag: String, x: Int, y: Int) {
        val panelPosition = PanelPosition(x, y)
        // The position is appended before the view is built, keeping the two lists in step.
        panelPositions.add(panelPosition)
        val settings = DataRepository.instance.getPanelType(x, y)
        // Panel views are built on the IO dispatcher. setupPanels wraps this in runBlocking, so
        // the calling thread waits until all nine panels exist.
        val panel = withContext(Dispatchers.IO) {
            PanelFactory.createPanelView(context, settings)
        }
        panel.setPanelPosition(x, y)
        // onLayout lays each panel out at the full view size anyway.
        addView(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        panel.onStart()
    }

    private fun getItemView() = CornerBracketLayout(context).apply {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun releasePanels() {
        for (i in 0 until childCount) {
            // Every child is cast to this view type before unregistering.
            val item = getChildAt(i) as app.calendar.SwipePanelView
            item.unregister()
        }
    }

    fun scrollBy(xOffset: Float, yOffset: Float) {
        // External scrolling passes through the same damping as dragging.
        setOffsetX(offsetX + xOffset)
        setOffsetY(offsetY + yOffset)
        requestLayout()
    }

    fun applyGyroOffset(xOffset: Float, yOffset: Float) = scrollBy(xOffset, yOffset)

    private fun animateOffsetX(target: Float, onAnimEnd: (() -> Unit)? = null) {
        // Animates from the current offset, so a snap starting mid-drag continues smoothly.
        animator = ValueAnimator.ofFloat(offsetX, target).apply {
            addUpdateListener { _animation ->
                offsetX = _animation.animatedValue as Float
                // Each frame re-lays out children, since placement is derived only from the
                // offsets.
                requestLayout()
            }
            // ValueAnimator.cancel also ends the animation, so this callback runs even when a new
            // touch cancels the fling.
            addListener(HorizontalAnimEndListener(onAnimEnd))
            interpolator = DecelerateInterpolator()
            duration = 100L
            start()
        }
    }

    private fun animateOffsetY(target: Float, onAnimEnd: (() -> Unit)? = null) {
        animatorY = ValueAnimator.ofFloat(offsetY, target).apply {
            addUpdateListener { _animation ->
                offsetY = _animation.animatedValue as Float
                requestLayout()
            }
            addListener(VerticalAnimEndListener(onAnimEnd))
            interpolator = DecelerateInterpolator()
            duration = 100L
            start()
        }
    }

    fun dispatchLifecycle(tick: Int) {
        // Values other than the two constants are ignored. In both cases the position policy is
        // applied before the children are told.
        when (tick) {
            LIFECYCLE_PRESENTED -> {
                if (!SettingsStore.instance.isKeepPanelPosition()) {
                    resetToOrigin()
                } else {
                    snapToCenter()
                }
                for (i in 0 until childCount) {
                    (getChildAt(i) as PanelLifecycle).onShow()
                }
            }
            LIFECYCLE_BACKGROUND -> {
                if (!SettingsStore.instance.isKeepPanelPosition()) {
                    resetToOrigin()
                } else {
                    snapToCenter()
                }
                for (i in 0 until childCount) {
                    (getChildAt(i) as PanelLifecycle).onStop()
                }
            }
        }
    }

    private fun notifyPanelChanged(x: Int, y: Int) {
        // Children hear first, then external listeners, in registration order.
        for (i in 0 until childCount) {
            (getChildAt(i) as PanelLifecycle).onPanelChanged(x, y)
        }
        for (listener in listeners) {
            listener.onPanelChanged(x, y)
        }
    }

    fun refresh() {
        // Rebuilds all nine panels synchronously; offsets and the current panel are kept and
        // re-announced.
        setupPanels()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val w = measuredWidth
        val h = measuredHeight
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            // Child i and panelPositions[i] describe the same panel. setupView appends a position
            // and adds its view in the same order, and setupPanels clears both together, so the
            // indices stay aligned.
            val holder = panelPositions[i]
            // With w 1000 and offsetX -1000, panel x=1 lands at left 0 and panel x=0 at -1000;
            // toInt truncates toward zero.
            val posStartX = w * holder.x + offsetX.toInt()
            val posStartY = h * holder.y + offsetY.toInt()
            view.layout(posStartX, posStartY, posStartX + w, posStartY + h)
        }
    }

    // Offsets beyond one panel width are damped to 20% of the overshoot
    private fun setOffsetX(number: Number) {
        // With width 1000, a value of 1500 becomes 1000 + 0.2 * 500 = 1100, and -1500 becomes
        // -1100.
        val value = number.toFloat()
        val range = width.toFloat()
        offsetX = if (value < -range) {
            -range + 0.2f * (value + range)
        } else if (value > range) {
            range + 0.2f * (value - range)
        } else {
            value
        }
    }

    // Offsets beyond one panel height are damped to 20% of the overshoot
    private fun setOffsetY(number: Number) {
        val value = number.toFloat()
        val range = height.toFloat()
        offsetY = if (value < -range) {
            -range + 0.2f * (value + range)
        } else if (value > range) {
            range + 0.2f * (value - range)
        } else {
            value
        }
    }

    private fun setupPanels() {
        // Positions and views are cleared together so the index pairing used by onLayout starts
        // fresh.
        panelPositions.clear()
        removeAllViews()

        runBlocking {
            // The center goes first, then the ring clockwise from the left; each call suspends
            // until its view is added.
            setupView("l_mm", 0, 0)
            setupView("l_ll", -1, 0)
            setupView("l_lt", -1, -1)
            setupView("l_tt", 0, -1)
            setupView("l_rt", 1, -1)
            setupView("l_rr", 1, 0)
            setupView("l_rb", 1, 1)
            setupView("l_bb", 0, 1)
            setupView("l_lb", -1, 1)
            // Announces the current panel to the freshly built children.
            notifyPanelChanged(currentX, currentY)
        }
    }

    interface OnPanelChangedListener {
        fun onPanelChanged(x: Int, y: Int)
    }

    /**
     * Equality and hashing use only the coordinates, so two instances for the same cell compare
     * equal.
     */
    private class PanelPosition(val x: Int, val y: Int) {
        override fun hashCode(): Int {
            return 31 * x.hashCode() + y.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return (other is PanelPosition) && x == other.x && y == other.y
        }

        override fun toString(): String {
            return "ViewHolder(x=$x, y=$y)"
        }
    }

    companion object {
        /**
         * Both nonzero, because scrollDirection uses 0 for an undecided gesture.
         */
        private const val SCROLL_HORIZONTAL = 2
        private const val SCROLL_VERTICAL = 3
        /**
         * Values accepted by dispatchLifecycle.
         */
        private const val LIFECYCLE_PRESENTED = 0
        private const val LIFECYCLE_BACKGROUND = 1
    }

    /**
     * Only the end event matters; it runs the optional callback that commits a vertical fling.
     */
    class VerticalAnimEndListener : Animator.AnimatorListener {
        private var onAnimEnd: (() -> Unit)? = null
        constructor(onAnimEnd: (() -> Unit)?) {
            this.onAnimEnd = onAnimEnd
        }

        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            onAnimEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    /**
     * Horizontal counterpart; its end callback commits the panel reached by a horizontal fling.
     */
    class HorizontalAnimEndListener : Animator.AnimatorListener {
        private var onAnimEnd: (() -> Unit)? = null
        constructor(onAnimEnd: (() -> Unit)?) {
            this.onAnimEnd = onAnimEnd
        }

        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            onAnimEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }
}
