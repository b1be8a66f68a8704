package com.lorlefen.controller.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 点击输入框以外区域时隐藏软键盘的父布局
 */
class KeyBoardWrapper @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 点击屏幕时为了寻找到EditText而创建的rect
     */
    private val mVisibleRect: Rect = Rect()

    /**
     * 点击屏幕时为了寻找到EditText而创建的location
     */
    private val mLocation: IntArray = intArrayOf(0, 0)

    /**
     * 隐藏软键盘
     */
    private fun hideKeyboard(contextView: View) {
        val imm = contextView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A failure to hide the keyboard is printed and swallowed, so the touch is still
        // dispatched to the children.
        try {
            imm.hideSoftInputFromWindow(contextView.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only ACTION_DOWN is inspected. Every event, including one that hides the keyboard, is still
     * passed on to the children.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val focus = findFocusedEditText(focusedChild)
            //当前页面有获取焦点的EditText时
            if (focus != null) {
                focus.getLocationOnScreen(mLocation)
                focus.getGlobalVisibleRect(mVisibleRect)
                // Shifts the visible rect so its top-left sits at the view's screen location,
                // matching rawX/rawY. For example, visible left 10, top 200 with location (10,
                // 250) gives an offset of (0, 50).
                mVisibleRect.offset(mLocation[0] - mVisibleRect.left, mLocation[1] - mVisibleRect.top)
                //判断当前点击区域是否是EditText
                if (mVisibleRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    return super.dispatchTouchEvent(ev)
                }
                //判断当前点击区域是否是忽略区域
                val views = findViewsByTag(this, "ignore")
                views.forEach { view ->
                    view.getLocationOnScreen(mLocation)
                    view.getGlobalVisibleRect(mVisibleRect)
                    mVisibleRect.offset(mLocation[0] - mVisibleRect.left, mLocation[1] - mVisibleRect.top)
                    //判断当前点击区域是否是忽略区域
                    if (mVisibleRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        return super.dispatchTouchEvent(ev)
                    }
                }
                //隐藏键盘
                hideKeyboard(this)
                // Clearing focus stops the next touch from finding the same EditText again.
                clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 查找符合要求的View
     * @param viewGroup [ViewGroup]
     * @param tagName 标志
     * @return 一组符合要求的View
     */
    private fun findViewsByTag(viewGroup: ViewGroup, tagName: String): ArrayList<View> {
        val list: ArrayList<View> = arrayListOf()
        // Descendants are added before their own parent, because the recursion runs before the
        // parent's tag check.
        for (index in 0 until viewGroup.childCount) {
            val childView = viewGroup.getChildAt(index)
            if (childView is ViewGroup) {
                val childViews = findViewsByTag(childView, tagName)
                list.addAll(childViews)
            }
            val tag = childView.tag
            if (tag != null && tag == tagName) {
                list.add(childView)
            }
        }
        return list
    }

    /**
     * 从根到树梢递归找到获取焦点的EditText
     */
    private fun findFocusedEditText(view: View?): View? {
        if (view is EditText) {
            return view
        }
        if (view is ViewGroup) {
            // This follows the focusedChild chain and returns null when the chain ends on a view
            // that is not an EditText.
            return findFocusedEditText(view.focusedChild)
        }
        return null
    }
}
