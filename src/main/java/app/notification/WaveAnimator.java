/*
 * Builds, for one WaveView, two endlessly repeating property animations played together: a
 * horizontal wave shift and a slow amplitude wobble. Each gets a randomized duration, so separate
 * instances differ in pace. The set is only built here; nothing in this class starts it.
 */
package app.notification;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.lorlefen.controller.widget.WaveView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WaveAnimator {
    public AnimatorSet animatorSet;
    public Animator levelAnimator;
    public WaveView waveView;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
        List<Animator> list = new ArrayList<>();
        // ObjectAnimator drives waveShiftRatio from 0 to 1 through the view's matching setter and
        // restarts each cycle. The duration is 1000 ms plus 0 to 499 ms.
        ObjectAnimator waveAnimator = ObjectAnimator.ofFloat(this.waveView, "waveShiftRatio", 0.0f, 1.0f);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setDuration(1000 + new Random().nextInt(500));
        waveAnimator.setInterpolator(new LinearInterpolator());
        list.add(waveAnimator);

        // The amplitude runs 0.02, 0.01, 0.015 and then plays back in reverse, so cycles join
        // without a jump. The duration is 8000 to 9999 ms.
        ObjectAnimator amplitudeAnimator = ObjectAnimator.ofFloat(this.waveView, "amplitudeRatio", 0.02f, 0.01f, 0.015f);
        amplitudeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnimator.setDuration(8000 + new Random().nextInt(2000));
        amplitudeAnimator.setInterpolator(new LinearInterpolator());
        list.add(amplitudeAnimator);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(list);
    }
}
