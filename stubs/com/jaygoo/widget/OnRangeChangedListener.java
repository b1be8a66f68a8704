// Stand-in for RangeSeekBar (com.jaygoo.widget), which no registry here serves: callbacks of a
// RangeSeekBar. isFromUser is true for touch changes, false for setProgress.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
