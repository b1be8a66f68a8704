/*
 * Routes a click by its action code to one of three operations on the FWHelpActivity held as the
 * target.
 */
package com.lorlefen.controller;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import androidx.fragment.app.FragmentActivity;

/**
 * Click handler for the help screen buttons: 0 closes, 1 sends feedback, 2 opens the system settings.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Declared as Object but cast to FWHelpActivity on every click, so any other target throws
     * ClassCastException.
     */
    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // Any code other than 0, 1 or 2 raises a NullPointerException when clicked.
                    throw null;
                }
                FragmentActivity activity = (FWHelpActivity) this.target;
                // A failure to open settings is printed and swallowed. Request code 0 is not 1, so
                // FWHelpActivity.onActivityResult only finishes on return if the permission was
                // granted.
                try {
                    activity.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.sendFeedback((FWHelpActivity) this.target, "FW Help");
            }
        } else {
            ((FWHelpActivity) this.target).finish();
        }
    }
}
