/*
 * Shows a ring of BasePage views and lets a horizontal drag move to the neighbouring page,
 * wrapping at both ends. handleTouch turns finger movement into pageOffset, a fraction of the view
 * width clamped to [-1,1]. onLayout turns that offset into child positions and alpha, and
 * getChildDrawingOrder keeps the moving pair drawn on top. On release or cancel, settle animates
 * the offset to -1, 0 or 1; on a page change it fires the deselect and select callbacks and resets
 * the offset to 0, so the neighbour becomes current. The index helpers assume a non-empty page
 * list, so settle and onLayout return early when it is empty.
 */
package com.lorlefen.edge.pages

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import app.core.edge.config.PanelConfig
import app.core.edge.page.BasePage
import app.core.edge.page.MainPages
import app.util.android.view.ViewUtils

import com.lorlefen.controller.widget.ClipFrameLayout
import com.lorlefen.edge.objs.AppPanel

import java.util.ArrayList

import kotlin.math.abs

import kotlinx.coroutines.Job

/**
 * 翻页菜单管理者
 */
class EdgePagerController(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

  /**
   * Rebuilt on every getChildDrawingOrder call; entry i is the child index drawn at position i.
   */
  private val drawOrder = ArrayList<Int>()       // 缓存的绘制顺序
  private var pages: MutableList<BasePage> = ArrayList() // 要显示的子视图
  /**
   * Serves both as an index into pages and as a child index, because setPages adds one container
   * per page in list order.
   */
  private var currentIndex = 0// 当前显示的页面
  /**
   * A positive value drags right and reveals the previous page; a negative value reveals the next
   * one; 0 means at rest.
   */
  var pageOffset = 0.0f// 页面偏移量

  /**
   * Offsets are measured from this point as a total displacement, not added up per move.
   */
  private var downX = 0.0f
  private var maxFlingVelocity: Int
  private var pageChangeListener: OnPageChangeListener? = null
  /**
   * Kept so a new touch or settle can cancel the running animation.
   */
  private var settleAnimator: ValueAnimator? = null

  private val velocityTracker = VelocityTracker.obtain()       // 滑动速度采集器
  private val currentPage: BasePage
    /**
     * 当前的页面
     */
    get() {
      if (pages.isEmpty()) {
        throw NullPointerException("Page is empty")
      }
      return pages[currentIndex]
    }
  private val preIndex: Int
    /**
     * 前一个页面的索引
     */
    get() = ((pages.size + currentIndex) - 1) % pages.size
  private val prevPage: BasePage
    /**
     * 前一个页面
     */
    get() {
      if (pages.isEmpty()) {
        throw NullPointerException("Page is empty")
      }
      return pages[preIndex]
    }
  private val nextIndex: Int
    /**
     * 后一个页面的索引
     */
    get() = (currentIndex + 1) % pages.size
  private val nextPage: BasePage
    /**
     * 后一个页面
     */
    get() {
      if (pages.isEmpty()) {
        throw NullPointerException("Page is empty")
      }
      return pages[nextIndex]
    }

  init {
    val viewConfiguration = ViewConfiguration.get(context)
    maxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity
    // Without this flag, getChildDrawingOrder is never consulted.
    isChildrenDrawingOrderEnabled = true
  }

  /**
   * 按页动画定位
   */
  fun settle() {
    if (pages.isNotEmpty() && currentIndex < pages.size) {
      settleAnimator?.cancel()
      var targetIndex = currentIndex
      // Units of 1000 give pixels per second, the scale of the ±1000 thresholds below.
      velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity)
      val offset: Float
      // Past half a width always commits, whatever the speed; a smaller drag commits only on a
      // fast fling in the same direction. For example, 0.3 at 1500 px/s goes to 1 (previous page),
      // while 0.3 at 200 px/s springs back to 0.
      if (pageOffset > 0.5f || (pageOffset > 0.0f && velocityTracker.xVelocity > 1000)) {
        offset = 1.0f
        targetIndex = preIndex
      } else if (pageOffset > 0.0f) {
        offset = 0.0f
      } else if (pageOffset < -0.5f || (pageOffset < 0.0f && velocityTracker.xVelocity < -1000)) {
        offset = -1.0f
        targetIndex = nextIndex
      } else {
        offset = 0.0f
      }
      val animator = ValueAnimator.ofFloat(pageOffset, offset)
      val finalOffset = offset
      // Each frame reports the scroll and relayouts, so children follow the animated offset the
      // same way they follow a drag.
      animator.addUpdateListener {
        pageOffset = it.animatedValue as Float
        pageChangeListener?.onPageScrolled(currentIndex, pageOffset, (pageOffset * measuredWidth).toInt())
        requestLayout()
      }
      animator.interpolator = DecelerateInterpolator()
      animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
          // With a single page the target index equals the current one, so no selection callbacks
          // fire.
          if (currentIndex != targetIndex) {
            pages[currentIndex].onDeselected()
            pages[targetIndex].onSelected()
          }
          val selectedIndex = targetIndex
          currentIndex = targetIndex
          // An offset of ±1 relative to the old page equals 0 relative to the new current page, so
          // this reset causes no visible jump.
          pageOffset = 0.0f
          pageChangeListener?.onPageSelected(selectedIndex)
          requestLayout()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
      })
      // Duration scales with the remaining distance: from 0.3 to 1 takes 350 ms, and from 0 to 0
      // takes 0 ms, which still ends at once and runs onAnimationEnd.
      animator.duration = (500 * abs(finalOffset - pageOffset)).toLong()
      animator.start()
      settleAnimator = animator
    }
  }

  /**
   * 滑动显示
   *
   * @param event 触屏事件
   */
  fun handleTouch(event: MotionEvent) {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        // Cancelling a running animator also fires its onAnimationEnd, so the page it was heading
        // for becomes current and the offset resets to 0 before the new drag starts.
        settleAnimator?.cancel()
        downX = event.getX()
        velocityTracker.clear()
        velocityTracker.addMovement(event)
      }
      MotionEvent.ACTION_MOVE -> {
        velocityTracker.addMovement(event)
        // For example, a 270 px drag on a 1080 px wide view gives 0.25.
        pageOffset = clampOffset((event.getX() - downX) / measuredWidth)
        requestLayout()
        pageChangeListener?.onPageScrolled(currentIndex, pageOffset, (pageOffset * measuredWidth).toInt())
      }
      MotionEvent.ACTION_UP -> {
        // The offset is recomputed from the lift point, so settle decides from the final position
        // together with the tracked velocity.
        pageOffset = clampOffset((event.getX() - downX) / measuredWidth)
        pageChangeListener?.onPageScrolled(currentIndex, pageOffset, (pageOffset * measuredWidth).toInt())
        settle()
      }
      // A parent that takes over the drag cancels it; that too settles, from the last move.
      MotionEvent.ACTION_CANCEL -> settle()
    }
  }

  /**
   * 从页面配置中加载页面
   */
  fun loadPages() {
    // Panels whose visibility entry is missing or not 1 are dropped. The rest are sorted by their
    // position in the configured order and then turned back into page instances through their
    // class's no-argument constructor.
    val order = PanelConfig.getOrder()
    val histories = PanelConfig.getVisibility()
    val handlerList = MainPages.all().map {
      AppPanel(it.id, it.title)
    }.filter {
      // 可见的
      histories.find { history -> history.key == it.id }?.value == 1
    }.sortedWith(PanelOrderComparator(order))
    setPages(handlerList.map {
      // 转为页面
      MainPages.all().find { hand -> hand.id == it.id }!!.cls.newInstance()
    })
  }

  override fun getChildDrawingOrder(childCount: Int, drawIndex: Int): Int {
    // Falls back to the first child if the child count shrank below the stored index.
    if (currentIndex >= childCount) {
      currentIndex = 0
    }
    drawOrder.clear()
    if (pageOffset == 0.0f) {// 初始绘制顺序 当前页面最后绘制
      for (i in 0 until childCount) {
        if (i != currentIndex) {
          drawOrder.add(i)
        }
      }
      drawOrder.add(currentIndex)
    } else if (pageOffset > 0.0f) {// 前一个页面在当前页面之前绘制
      for (i in 0 until childCount) {
        if (i != currentIndex && i != preIndex) {
          drawOrder.add(i)
        }
      }
      drawOrder.add(preIndex)
      drawOrder.add(currentIndex)
    } else if (pageOffset < 0.0f) {// 后一个页面应该最后一个绘制
      for (i in 0 until childCount) {
        if (i != currentIndex && i != nextIndex) {
          drawOrder.add(i)
        }
      }
      drawOrder.add(currentIndex)
      drawOrder.add(nextIndex)
    }
    return drawOrder[drawIndex]
  }

  /**
   * 获取绘制页面
   */
  fun getPage(): List<BasePage> {
    // Returns the backing list itself, so a later setPages call changes what callers see.
    return this.pages
  }

  /**
   * 控制子视图位置
   *
   * @param changed 不使用
   * @param left    左
   * @param top     上
   * @param right   右
   * @param bottom  下
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    if (pages.isEmpty() || currentIndex >= pages.size) {
      return
    }
    val width = measuredWidth
    val height = measuredHeight
    // Pages that are not shown get a 0×0 frame, so they take no space and cannot be seen.
    if (pageOffset == 0.0f || pages.size == 1) {
      // 只显示当前页面
      val centerPage = currentPage
      centerPage.containerView!!.layout(0, 0, width, height)
      centerPage.containerView!!.alpha = 1.0f
      for (page in pages) {
        if (page != centerPage) {
          page.containerView!!.layout(0, 0, 0, 0)
        }
      }
    } else if (pageOffset > 0.0f) {
      // 显示前一个页面
      val offsetPx = (pageOffset * measuredWidth).toInt()
      val centerPage = currentPage
      val prevPage = prevPage
      centerPage.containerView!!.layout(offsetPx, 0, offsetPx + width, height)
      prevPage.containerView!!.layout(0, 0, width, height)
      prevPage.containerView!!.alpha = pageOffset
      centerPage.containerView!!.alpha = 1.0f
      for (page in pages) {
        if (page != centerPage && page != prevPage) {
          page.containerView!!.layout(0, 0, 0, 0)
        }
      }
    } else if (pageOffset < 0.0f) {
      // 显示后一个页面
      val centerPage = currentPage
      val nextPage = nextPage
      centerPage.containerView!!.layout(0, 0, width, height)
      // For example, an offset of -0.4 on a 1000 px width puts the next page at x 600..1600, while
      // the current page stays in place at alpha 0.6.
      val offsetPx = ((1.0f + pageOffset) * measuredWidth).toInt()
      nextPage.containerView!!.layout(offsetPx, 0, offsetPx + width, height)
      nextPage.containerView!!.alpha = 1.0f
      centerPage.containerView!!.alpha = 1.0f + pageOffset
      for (page in pages) {
        if (page != centerPage && page != nextPage) {
          page.containerView!!.layout(0, 0, 0, 0)
        }
      }
    }
  }

  /**
   * 设置页面改变监听
   *
   * @param listener 监听器
   */
  fun setOnPageChangeListener(listener: OnPageChangeListener) {
    this.pageChangeListener = listener
  }

  /**
   * 设置所有的page
   *
   * @param pageList 页面集合
   */
  fun setPages(pageList: List<BasePage>) {
    // Resets to the first page, since the old index may not fit the new list.
    currentIndex = 0
    removeAllViews()
    pages.clear()
    pages.addAll(pageList)
    for (page in pages) {
      // Each page gets a fresh Job and its context before onCreateView, so view creation can use
      // both.
      page.job = Job()
      page.context = context
      page.contentView = page.onCreateView(LayoutInflater.from(context), this)
      val root = page.contentView

      // Each content view is wrapped in an outer frame, which the controller positions. Inside it
      // sits a right-aligned clip layout with 16 dp side margins and 25 dp rounded corners, which
      // holds the content.
      val frame = FrameLayout(page.context!!);
      val clip = ClipFrameLayout(page.context!!)
      val cliplp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
      cliplp.rightMargin = ViewUtils.dpToPx(16)
      cliplp.leftMargin = ViewUtils.dpToPx(16)
      cliplp.gravity = Gravity.RIGHT
      frame.addView(clip, cliplp)
      clip.setCornerRadius(ViewUtils.dpToFloat(25))

      val rootlp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
      rootlp.gravity = Gravity.RIGHT;
      clip.addView(root, rootlp)
      page.containerView = frame
      // The outer frame is tagged with its page so code holding the view can find the page.
      frame.tag = page
      addView(frame)
      // Called after the container is attached; a null view from onCreateView throws here.
      page.onViewCreated(root!!)
    }
    // With the offset at rest this runs a 0 ms animation whose end reports onPageSelected for the
    // current index.
    settle()
  }

  /**
   * 偏移量限制在[-1,1]之间
   *
   * @param offset 偏移量
   * @return 限制后的偏移量
   */
  private fun clampOffset(offset: Float): Float {
    if (offset < -1) {
      return -1.0f
    }
    if (offset > 1.0f) {
      return 1.0f
    }
    return offset
  }

  /**
   * 页面改变监听
   */
  interface OnPageChangeListener {
    /**
     * Both callbacks report the index of the page that was current when the event fired, not the
     * page being dragged toward; offsetPixels is the offset times the width, truncated.
     */
    fun onPageSelected(position: Int)
    fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int)
  }

  /**
   * 滑动栏目的排序比较器
   */
  private class PanelOrderComparator<T>(private val order: List<Int>) : Comparator<T> {
    /**
     * Ids missing from the order list get Integer.MAX_VALUE and sort after every listed id.
     * Because sortedWith is stable, unlisted panels keep their original relative order, and
     * compareTo avoids the overflow a subtraction would risk.
     */
    override fun compare(leftClass: T, rightClass: T): Int {
      var orderLeft = order.indexOf((leftClass as AppPanel).id)
      if (orderLeft < 0) {
        // 没有放到最后面
        orderLeft = Integer.MAX_VALUE
      }
      var orderRight = order.indexOf((rightClass as AppPanel).id)
      if (orderRight < 0) {
        // 没有放到最后面
        orderRight = Integer.MAX_VALUE
      }
      return orderLeft.compareTo(orderRight)
    }
  }
}
