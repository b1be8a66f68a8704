/*
 * Hides any View when its animator finishes. The target becomes View.INVISIBLE (value 4), so it
 * keeps its space in the layout.
 */
package app.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class HideViewOnAnimationEnd extends AnimatorListenerAdapter {
    
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        View view = this.target;
        Intrinsics.checkNotNullExpressionValue(view, "from");
        view.setVisibility(4);
    }
    
    public HideViewOnAnimationEnd(View target) {
        this.target = target;
    }
    
    public final View target;
}
