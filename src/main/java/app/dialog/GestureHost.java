/*
 * Contract for a panel host: it takes panel touch events and a Float scale listener.
 */
package app.dialog;

import android.view.MotionEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface GestureHost {
    void onPanelTouchEvent(MotionEvent event);
    void setScaleListener(Function1<? super Float, Unit> listener);
}
