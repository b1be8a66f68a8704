/*
 * Opens CountdownOverlayActivity to edit the tapped countdown, passing its id under the "id"
 * extra, then posts FlagHolder(false) on EventBus and logs "count_down_edit".
 */
package app.calendar;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorlefen.controller.CountdownOverlayActivity;

import app.util.holder.FlagHolder;
import app.notification.EventLogger;

import org.greenrobot.eventbus.EventBus;

public final class EditClickListener implements android.view.View.OnClickListener {
    public final CountdownItemBinder parent;

    @Override
    public final void onClick(View it) {
        Context context = this.parent.parent.context;
        Intent intent = new Intent(context, CountdownOverlayActivity.class);
        // NEW_TASK is required to start an activity from a context that may not be an Activity;
        // with CLEAR_TASK any existing task for the editor is cleared first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CountdownOverlayActivity.Companion.getIdKey();
        intent.putExtra("id", this.parent.countdown.getId());
        context.startActivity(intent);
        EventBus.getDefault().post(new FlagHolder(false));
        EventLogger.logEvent$default("count_down_edit", null, 2);
    }

    public EditClickListener(CountdownItemBinder countdownItemBinder) {
        this.parent = countdownItemBinder;
    }
}
