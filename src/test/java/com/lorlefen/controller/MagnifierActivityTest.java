/*
 * Robolectric tests for MagnifierActivity's camera controls. With the camera permission granted,
 * the activity binds a camera object. Its private linearZoom field is read by reflection to check
 * that the seek bar sets the zoom, and the torch state is read to check that iv_flash toggles it.
 * With the permission denied, no camera is bound, even after the flash button is tapped.
 */
package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.jaygoo.widget.VerticalRangeSeekBar;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MagnifierActivity: camera preview with the zoom bar and the torch toggle (camera stand-in). */
@RunWith(RobolectricTestRunner.class)
public class MagnifierActivityTest {

    /**
     * getDeclaredField looks only in the camera object's own class, not its superclasses, so this
     * needs that class itself to declare linearZoom.
     */
    private static float zoom(Object camera) throws Exception {
        Field f = camera.getClass().getDeclaredField("linearZoom");
        f.setAccessible(true);
        return f.getFloat(camera);
    }

    @Test
    public void zoomBarAndTorchDriveTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MagnifierActivity activity = Robolectric.buildActivity(MagnifierActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.camera);
        // The zoom is 0.5 before the bar is touched.
        assertEquals(0.5f, zoom(activity.camera), 0.001f);

        ((VerticalRangeSeekBar) activity.findViewById(R.id.iv_seek_bar)).setProgress(80);
        // Setting progress 80 must move the zoom from 0.5 to 0.8.
        assertEquals(0.8f, zoom(activity.camera), 0.001f);

        activity.findViewById(R.id.iv_flash).performClick();
        // The torch state reads 1 after the first click and 0 after the second, so each click
        // toggles it.
        assertEquals(1, (int) activity.camera.getCameraInfo().getTorchState().getValue());
        activity.findViewById(R.id.iv_flash).performClick();
        assertEquals(0, (int) activity.camera.getCameraInfo().getTorchState().getValue());
    }

    @Test
    public void withoutCameraPermissionNothingIsBound() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MagnifierActivity activity = Robolectric.buildActivity(MagnifierActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_flash).performClick();
        // Without the permission the camera field stays null, and tapping the flash button must
        // not bind one.
        assertNull(activity.camera);
    }
}
