/*
 * Writes the default goal to the water store, refreshes the settings screen's value texts if the
 * dialog belongs to that screen, and posts a change event for other listeners.
 */
package app.common.water;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import app.common.water.event.WaterDataChangedEvent;
import app.common.water.prefs.WaterPrefs;

import com.lorlefen.edge.WaterConfigActivity;

import org.greenrobot.eventbus.EventBus;

/** The goal picker's "Reset": the goal goes back to its default (2000 ml). */
public final class ResetClickListener implements DialogInterface.OnClickListener {
    public ResetClickListener(Object owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WaterPrefs.store.put("goal", 2000);
        Context context = ((Dialog) dialog).getContext();
        // The dialog's context may wrap the activity, for example in a themed context; unwrapping
        // base contexts finds the activity, and the loop stops at the first context that is not a
        // wrapper.
        while (context instanceof ContextWrapper && !(context instanceof WaterConfigActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof WaterConfigActivity) {
            ((WaterConfigActivity) context).updateValueTexts();
        }
        EventBus.getDefault().post(new WaterDataChangedEvent());
    }
}
