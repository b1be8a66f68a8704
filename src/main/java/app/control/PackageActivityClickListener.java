/*
 * Click handler for one row of the activity list. It passes the row's ActivityInfo to the
 * item-click function held by the adapter that bound the row.
 */
package app.control;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.lorlefen.controller.PackageActivity;

public final class PackageActivityClickListener implements View.OnClickListener {
    
    @Override
    public final void onClick(View it) {
        // The cast requires that the holder was bound by the activity list adapter.
        PackageActivity.ActivityListAdapter listAdapter = (PackageActivity.ActivityListAdapter) this.owner.getBindingAdapter();
        ActivityInfo activityInfo = this.info;
        listAdapter.getOnItemClick().invoke(activityInfo);
    }
    
    public PackageActivityClickListener(PackageActivity.ActivityListAdapter.ActivityViewHolder owner, ActivityInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public final PackageActivity.ActivityListAdapter.ActivityViewHolder owner;
    public final ActivityInfo info;
}
