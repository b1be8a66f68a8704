/*
 * Robolectric tests for MainActivity: its panel preview, the This Panel and General tabs, the
 * tap-target guides, the panel-type drawer and the overlay-permission check. Before each test,
 * PaperStore is reset and panel (0,0) gets type 1; each test then starts the activity through
 * start and waits with settle. settle drains AsyncTask's serial executor and then the main looper,
 * and IconActionDialogTest reuses it. pick and clickRow drive RecyclerView rows as a user would,
 * scrolling each row into view and settling around the click. SettingsStore is then read back to
 * check what a click stored.
 */
package com.lorlefen.controller;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.google.android.material.tabs.TabLayout;
import com.lorlefen.controller.objs.ConfigObj;
import com.lorlefen.controller.service.CoreForegroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.cron.picker.PaperStore;
import app.data.repo.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings home: preview, tabs, guides, drawer and the overlay-permission check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start; close tears the activity down after each test if it was set.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void freshSettings() {
        PaperStore.books.clear();
        // Panel (0,0) begins every test with type 1, so the This Panel tab starts from the same
        // rows each time.
        SettingsStore.instance.setPanelType(0, 0, 1);
    }

    @After
    public void close() {
        // Runs the lifecycle back down in order, so the activity is destroyed before the next test
        // builds another.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Starts the home and lets the config lists load (they load on AsyncTask's serial executor). */
    public MainActivity start(boolean overlayAllowed) throws Exception {
        // Set before the activity is built, so the overlay check made during setup or settling
        // sees this value.
        ShadowSettings.setCanDrawOverlays(overlayAllowed);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /**
     * Queues an empty FutureTask behind any work already on the serial executor and waits up to 10
     * s for it, throwing TimeoutException after that. Because that executor runs tasks one at a
     * time in order, the marker finishing means all earlier tasks have finished. The 500 ms of
     * looper time then delivers what those tasks posted back.
     */
    public static void settle() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Collects the row names, so an assertion can compare the whole list or print it on failure.
     */
    static List<String> names(List<ConfigObj> rows) {
        List<String> names = new ArrayList<>();
        for (ConfigObj row : rows) names.add(row.getName());
        return names;
    }

    @Test
    public void showsPreviewAndBothTabsFilled() throws Exception {
        MainActivity home = start(true);
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("This Panel", tabs.getTabAt(0).getText().toString());
        assertEquals("General", tabs.getTabAt(1).getText().toString());
        assertEquals(9, ((android.view.ViewGroup) home.findViewById(R.id.wprl)).getChildCount());
        assertEquals(10, home.generalConfigFragment.adapter.getItemCount());
        // panel (0,0) is an icon panel: the type row, then its "show bottom text" row
        assertEquals(names(home.panelConfigFragment.getAdapter().items).toString(), 2, home.panelConfigFragment.getAdapter().getItemCount());
        assertEquals(home.getString(R.string.panel_type), home.panelConfigFragment.getAdapter().items.get(0).getName());
        assertEquals(home.getString(R.string.show_bottom_text), home.panelConfigFragment.getAdapter().items.get(1).getName());
    }

    @Test
    public void withoutOverlayPermissionTheDialogLeadsToHelp() throws Exception {
        MainActivity home = start(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without the overlay permission a dialog is showing once settled. Its positive button
        // must open FWHelpActivity.
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FWHelpActivity.class.getName(), next.getComponent().getClassName());
        // No service is started while the overlay permission is missing.
        assertEquals(null, shadowOf(home).getNextStartedService());
    }

    @Test
    public void withOverlayPermissionTheCoreServiceStartsAndTheBarGuideShows() throws Exception {
        MainActivity home = start(true);
        Intent service = shadowOf(home).getNextStartedService();
        assertNotNull(service);
        assertEquals(CoreForegroundService.class.getName(), service.getComponent().getClassName());
        // After the service starts with the permission granted, the stored service type reads 2.
        assertEquals(2, SettingsStore.getServiceType());
        // StartPathTest.find collects the TapTargetViews under the decor view; the first is the
        // bar guide.
        TapTargetView guide = StartPathTest.find(home.getWindow().getDecorView(), TapTargetView.class).get(0);
        // Dismissing without a tap and idling 2 s lets the guide's dismissal record main_tap as
        // shown.
        guide.dismiss(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(SettingsStore.instance.shouldShowGuide("main_tap"));
    }

    @Test
    public void generalTabGuideFollowsTheBarGuide() throws Exception {
        // With main_tap already marked shown, the bar guide is skipped. The single TapTargetView
        // left must therefore be the general-config guide, which is then recorded as shown.
        SettingsStore.instance.setGuideShown("main_tap");
        MainActivity home = start(true);
        assertEquals(1, StartPathTest.find(home.getWindow().getDecorView(), TapTargetView.class).size());
        assertFalse(SettingsStore.instance.shouldShowGuide("general_config"));
    }

    /** Opens the drawer and taps "select" on the panel type with that title. */
    static void pick(MainActivity home, String title) throws Exception {
        // Settling after openDrawer lets the drawer's list load before its rows are read.
        home.openDrawer();
        settle();
        RecyclerView picker = home.findViewById(R.id.drawer_fragment).findViewById(R.id.recycler);
        for (int i = 0; i < picker.getAdapter().getItemCount(); i++) {
            // Only rows laid out in view have view holders, so each position is scrolled to and
            // settled before findViewHolderForAdapterPosition.
            picker.scrollToPosition(i);
            settle();
            View row = picker.findViewHolderForAdapterPosition(i).itemView;
            // contentEquals compares with the row's CharSequence, which need not be a String.
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) {
                row.findViewById(R.id.btn_select).performClick();
                settle();
                return;
            }
        }
        // Reached only when no row's title matches, so a renamed panel type fails here with its
        // title.
        throw new AssertionError("no panel type " + title);
    }

    @Test
    public void pickingAPanelTypeStoresItAndRefreshesTheTabAlsoAfterARestart() throws Exception {
        MainActivity home = start(true);
        pick(home, "Todo");
        assertEquals(5, SettingsStore.instance.getPanelType(0, 0));
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer)).isDrawerOpen(Gravity.END));
        assertEquals(home.getString(R.string.show_done_todo), home.panelConfigFragment.getAdapter().items.get(1).getName());

        controller.recreate(); // e.g. a rotation: the pager keeps its restored fragments
        settle();
        // recreate builds a new instance, so home is fetched again instead of keeping the
        // destroyed one.
        home = controller.get();
        pick(home, "Water");
        assertEquals(7, SettingsStore.instance.getPanelType(0, 0));
        assertEquals(home.getString(R.string.drink_remind), home.panelConfigFragment.getAdapter().items.get(1).getName());
    }

    @Test
    public void panelTypeRowOpensTheDrawer() throws Exception {
        MainActivity home = start(true);
        ConfigObj typeRow = home.panelConfigFragment.getAdapter().items.get(0);
        // Calls the row's click handler directly, with the preview as the view, bypassing the
        // RecyclerView.
        typeRow.getHandleClick().invoke(home.findViewById(R.id.wprl), typeRow);
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        for (int frame = 0; frame < 60; frame++) { // the slide moves on draw frames, which nothing draws here
            // computeScroll advances the slide by one step, as a draw would; 60 steps of 16 ms
            // give it 960 ms of looper time.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.END));
    }

    /**
     * Scrolls the row into view, clicks its item view and settles again, so the setting is stored
     * before the caller reads it.
     */
    static void clickRow(RecyclerView rows, int position) throws Exception {
        rows.scrollToPosition(position);
        settle();
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void thisPanelRowsFollowThePanelShown() throws Exception {
        SettingsStore.instance.setPanelType(1, 0, 7);
        SettingsStore.instance.setPanelType(-1, 0, 5);
        // start(false) raises the overlay dialog, which is dismissed before the rows are used.
        MainActivity home = start(false);
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView rows = home.panelConfigFragment.requireView().findViewById(R.id.recycler);
        // The value is read first, so the assertion checks that the click flips it, whatever the
        // default is.
        boolean bottomText = SettingsStore.instance.isBottomTextShown(0, 0);
        clickRow(rows, 1);
        assertEquals(!bottomText, SettingsStore.instance.isBottomTextShown(0, 0));

        home.onPanelChanged(1, 0); // swiped to the water panel
        settle();
        // A water panel shows four rows, in this order, after the type row.
        assertEquals(Arrays.asList(home.getString(R.string.panel_type), home.getString(R.string.drink_remind),
                home.getString(R.string.water_front_color), home.getString(R.string.water_back_color)), names(home.panelConfigFragment.getAdapter().items));
        boolean remind = SettingsStore.isWaterRemind();
        clickRow(rows, 1);
        assertEquals(!remind, SettingsStore.isWaterRemind());
        clickRow(rows, 3);
        // The fourth row's click shows the ColorPickerDialog under this tag. onColorChanged
        // followed by the positive button acts as choosing a colour and confirming it.
        ColorPickerDialog picker = (ColorPickerDialog) home.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        picker.onColorChanged(0xFF00FF00);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The confirmed colour is stored as the water background colour.
        assertEquals(0xFF00FF00, SettingsStore.getWaterBgColor(home));

        home.onPanelChanged(-1, 0); // the todo panel
        settle();
        boolean showDone = SettingsStore.instance.isShowDoneTodo();
        clickRow(rows, 1);
        assertEquals(!showDone, SettingsStore.instance.isShowDoneTodo());
    }
}
