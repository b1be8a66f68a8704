/*
 * Robolectric test of PermissionActivity, which is started through requestPermission. It must ask
 * the system for exactly the one permission it is given and finish once an answer arrives, even a
 * denial. The request goes through a fragment tagged RxPermissions. The test calls that fragment's
 * onRequestPermissionsResult directly to deliver the answer.
 */
package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PermissionActivity: asks for the one permission it is given and closes on the answer. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void asksOnceAndClosesOnTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        assertFalse(PermissionActivity.hasPermission(app, Manifest.permission.CALL_PHONE));
        PermissionActivity.requestPermission(app, Manifest.permission.CALL_PHONE, false);
        Intent intent = shadowOf(app).getNextStartedActivity();

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // Robolectric records a runtime permission request as an activity started for result,
        // whose extra lists the names asked for.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(1, asked.length);
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        // The screen stays open while the request is unanswered.
        assertFalse(activity.isFinishing());

        Fragment asker = activity.getFragmentManager().findFragmentByTag("RxPermissions");
        // Hands request code 1 and a denial straight to the fragment, as the system would deliver
        // the user's answer; a denial is enough to finish.
        asker.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
