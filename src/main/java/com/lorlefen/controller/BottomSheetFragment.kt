/*
 * Shows a content panel as a Material bottom sheet that opens by sliding up from collapsed to
 * expanded once the view is created, with the panel sized to 80% of the display height. A tap on
 * the root view, a back press, or dragging the sheet down all end in the collapsed state. Reaching
 * that state hides the coordinator layout, disables the back callback and forwards a back press to
 * the activity. Because the callback is disabled before that forwarded press, the press goes to
 * the activity's other back handling instead of collapsing the sheet again.
 */
package com.lorlefen.controller

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.cron.picker.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior

@Suppress("MemberVisibilityCanPrivate")
open class BottomSheetFragment : Fragment() {
    private var viewCache: HashMap<Any, Any>? = null
    open fun setContentPanel(contentPanel: View) {
        val height = ScreenUtils.companion.getDisplayHeight(requireActivity())
        val layoutParams = contentPanel.layoutParams
        // Takes 80% of the display height, so a 2000 px display gives a 1600 px panel; subclasses
        // can override this to size the panel differently.
        layoutParams.height = (height * 0.80).toInt()
        contentPanel.layoutParams = layoutParams
    }

    private val handler = Handler()
    /**
     * Enabled from construction, so the first back press collapses the sheet instead of leaving
     * the screen.
     */
    val backPressCallback = BackPressCallback()

    /**
     * Assigned only when the layout has a contentPanel; calling collapse() before that throws
     * UninitializedPropertyAccessException.
     */
    @Suppress("JoinDeclarationAndAssignment")
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    open fun collapse() {
        // Disabled first so the onBackPressed call made when the sheet reaches the collapsed state
        // is not caught by this callback again.
        backPressCallback.isEnabled = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentPanel = view.findViewById<View>(R.id.contentPanel)
        if (contentPanel != null) {
            // Tied to this fragment's lifecycle, so the dispatcher only uses the callback while
            // the fragment is started.
            requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
            setContentPanel(contentPanel)
            val parent = view.parent as? ViewGroup
            // The coordinator is looked up in the parent, not in this fragment's view; if it is
            // missing, the visibility and alpha updates are skipped.
            val coordinatorLayout = parent?.findViewById<View>(com.lorlefen.controller.R.id.coordinator)
            bottomSheetBehavior = BottomSheetBehavior.from(contentPanel)
            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        // Skips the forwarded back press once state is saved or the activity is
                        // finishing or destroyed, when running back handling could fail or act on
                        // a dead screen.
                        if (!isStateSaved && activity?.isDestroyed != true && activity?.isFinishing != true) {
                            coordinatorLayout?.visibility = View.GONE
                            backPressCallback.isEnabled = false
                            activity?.onBackPressed()
                            return
                        }
                    } else {
                        coordinatorLayout?.visibility = View.VISIBLE
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Fades the coordinator with the sheet position: offset 0 is collapsed and 1
                    // is expanded, so a sheet halfway open gives alpha 0.5.
                    coordinatorLayout?.alpha = slideOffset
                }
            })
            coordinatorLayout?.visibility = View.VISIBLE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            // Posted so the expand runs after the view is laid out, and the sheet animates up from
            // the collapsed state set just above.
            view.post { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
            // The listener returns true for every event, so touches on the root never reach views
            // underneath; only ACTION_DOWN starts the collapse.
            view.findViewById<View>(com.lorlefen.controller.R.id.root).setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    collapse()
                }
                true
            }
        }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            collapse()
        }
    }
}
