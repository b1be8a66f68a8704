/*
 * Robolectric test for the icon action dialog of MainActivity, reached through the intent that
 * MainActivity.Companion.startPickIcon starts. An icon is stored at (4, 0, 0) through
 * DataRepository, MainActivity is built from the captured intent, and the dialog's list is read.
 * Choosing delete removes the stored icon, after which showIconActionDialog on that empty slot
 * opens AppPickFragment directly. A second intent for (5, 0, 0), delivered to the running
 * activity, must show a dialog naming the icon stored there.
 */
package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.cron.picker.PaperStore;
import app.data.repo.DataRepository;
import app.data.repo.SettingsStore;

import com.lorlefen.controller.objs.IconUiObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The icon action dialog of the settings home, reached through the pick_icon intent. */
@RunWith(RobolectricTestRunner.class)
public class IconActionDialogTest {
    @Test
    public void pickIconIntentOffersPickAndDeleteThenTheSheet() throws Exception {
        PaperStore.books.clear();
        // Panel (0,0) gets type 1 and the overlay permission is granted, so the home starts
        // without the permission dialog covering the icon dialog.
        SettingsStore.instance.setPanelType(0, 0, 1);
        ShadowSettings.setCanDrawOverlays(true);
        DataRepository.instance.saveIconUi(new IconUiObj(-1, "Notes", "", "text://N", "icon", "launch_app",
                "com.example.notes", true, 1f, 0, 0), 4, 0, 0);
        Application app = RuntimeEnvironment.getApplication();
        // startPickIcon starts an activity from the application, so the intent is taken from the
        // application's shadow and then used to build MainActivity with the same extras.
        MainActivity.Companion.startPickIcon(app, 0, 0, 4);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity home = controller.get();
        // settle drains the background loading and idles the looper, so the dialog exists before
        // ShadowDialog is asked for it.
        MainActivityTest.settle();

        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Pick a new App", items.getAdapter().getItem(0));
        assertEquals("Delete Notes shortcut", items.getAdapter().getItem(1));
        // Position 1 is the delete item, and clicking it must remove the icon, so getIconDb for
        // the same coordinates returns null.
        items.performItemClick(null, 1, 1);
        assertNull(DataRepository.instance.getIconDb(4, 0, 0));

        // the slot is empty now: the picker sheet opens without the menu
        home.showIconActionDialog(0, 0, 4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.rlMain) instanceof AppPickFragment);

        // a later request reaching the running home acts on its own slot
        DataRepository.instance.saveIconUi(new IconUiObj(-1, "Maps", "", "text://M", "icon", "launch_app",
                "com.example.maps", true, 1f, 0, 0), 5, 0, 0);
        MainActivity.Companion.startPickIcon(app, 0, 0, 5);
        // controller.newIntent passes the intent to the existing instance's onNewIntent instead of
        // building another activity.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        MainActivityTest.settle();
        assertEquals("Delete Maps shortcut", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(1));
    }
}
