/*
 * Robolectric test for PackageActivity. The screen lists the exported activities of the package
 * named in its package_name extra and takes its title from the _name extra. The test installs a
 * package with three activities through ShadowPackageManager, one of them not exported. It checks
 * that two rows are shown, that a row's tv_test starts that activity, and that clicking a row sets
 * RESULT_OK with the component and finishes.
 */
package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PackageActivity: a package's exported activities; a row returns one, "Test" launches one. */
@RunWith(RobolectricTestRunner.class)
public class PackageActivityTest {

    /**
     * Ties each ActivityInfo to the package's ApplicationInfo; only the name and the exported flag
     * differ between the three entries.
     */
    private static ActivityInfo activity(ApplicationInfo app, String name, boolean exported) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = app.packageName;
        info.applicationInfo = app;
        info.name = name;
        info.exported = exported;
        return info;
    }

    @Test
    public void listsExportedActivitiesAndReturnsThePickedOne() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.alpha";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.activities = new ActivityInfo[]{
                activity(info.applicationInfo, "com.example.alpha.Main", true),
                activity(info.applicationInfo, "com.example.alpha.Hidden", false),
                activity(info.applicationInfo, "com.example.alpha.Edit", true)};
        // ShadowPackageManager makes the package visible to the screen's package-manager queries.
        shadowOf(app.getPackageManager()).installPackage(info);

        Intent start = new Intent(app, PackageActivity.class)
                .putExtra("package_name", "com.example.alpha").putExtra("_name", "Alpha");
        PackageActivity screen = Robolectric.buildActivity(PackageActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alpha", screen.getTitle().toString());
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // Hidden is not exported, so only Main and Edit are listed, in that order.
        assertEquals(2, recycler.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = recycler.findViewHolderForAdapterPosition(1);
        // The row shows Edit for com.example.alpha.Edit, the class name without its package
        // prefix.
        assertEquals("Edit", ((TextView) second.itemView.findViewById(R.id.tv_name)).getText().toString());

        // Tapping tv_test launches the listed class without ending the screen, so the same row can
        // be clicked next.
        second.itemView.findViewById(R.id.tv_test).performClick();
        assertEquals("com.example.alpha.Edit", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        second.itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The component extra is in package/class form.
        assertEquals("com.example.alpha/com.example.alpha.Edit",
                shadowOf(screen).getResultIntent().getStringExtra("component"));
        assertTrue(screen.isFinishing());
    }
}
