/*
 * Click handler that starts the exact activity an ActivityInfo describes, addressed by its package
 * and class name.
 */
package app.control;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchActivityClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        ComponentName cn = new ComponentName(this.info.packageName, this.info.name);
        Intent intent = new Intent();
        intent.setComponent(cn);
        // NEW_TASK is needed because the view's context may not be an activity, and starting an
        // activity from a non-activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intrinsics.checkNotNullExpressionValue(it, "it");
        it.getContext().startActivity(intent);
    }
    
    public LaunchActivityClickListener(ActivityInfo info) {
        this.info = info;
    }
    
    public final ActivityInfo info;
}
