/*
 * A `ConstraintLayout` root that sends back-key presses to the default `EventBus` and lets one
 * optional callback observe every touch before normal dispatch. On Android Q and later it also
 * excludes a display-sized rectangle from system gestures, but only after `setWindowParams` has
 * supplied both the window manager and the layout params. It refreshes the exclusion after every
 * layout and draw.
 */
package com.lorlefen.controller.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.holder.KeyEventHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

public final class WrapConstraintLayout extends ConstraintLayout {

    /**
     * Set together through `setWindowParams`; `updateGestureExclusion` does nothing while either
     * one is null.
     */
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Function1<? super MotionEvent, Unit> dispatchTouchEventListener;

    public WrapConstraintLayout(Context context) {
        this(context, null);
    }

    public WrapConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setWindowParams(WindowManager windowManager, WindowManager.LayoutParams params) {
        this.windowManager = windowManager;
        this.layoutParams = params;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back presses going down are posted. `MotionEvent.ACTION_DOWN` has the same value,
        // 0, as `KeyEvent.ACTION_DOWN`. The event is still passed to super afterwards, so posting
        // never consumes it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new KeyEventHolder(event));
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Function1<? super MotionEvent, Unit> listener;
        if ((listener = this.dispatchTouchEventListener) != null) {
            // The callback only observes: its `Unit` result cannot stop or change the normal
            // dispatch that follows.
            listener.invoke(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing null removes the callback.
     */
    public final void setDispatchTouchEventListener(Function1<? super MotionEvent, Unit> listener) {
        this.dispatchTouchEventListener = listener;
    }

    // Excludes the whole display from system gestures
    public final void updateGestureExclusion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                this.windowManager != null &&
                this.layoutParams != null) {
            // The rectangle is sized from the display, not from this view, and starts at the
            // view's own origin; a 1080x2340 display gives Rect(0, 0, 1080, 2340).
            int height = this.windowManager.getDefaultDisplay().getHeight();
            setSystemGestureExclusionRects(
                    CollectionsKt.listOf(new Rect[] {new Rect(0, 0,
                            this.windowManager.getDefaultDisplay().getWidth(),
                            height
                    )})
            );
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Running again after each draw and layout keeps the excluded rectangle current when the
        // view is resized or moved.
        updateGestureExclusion();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateGestureExclusion();
    }

}
