/*
 * Robolectric tests for the edge setup screens: the app picker, including a folder cell, the
 * contact picker and the water settings. Each test builds its screen from an intent, then reads
 * back what the screen stored through IconRepository, SettingsStore or WaterPrefs. waitFor polls
 * while idling the main looper, because lists and icons load off the main thread. row lays a
 * RecyclerView out at a fixed size so its view holders exist. dragFirstToSecond drives a reorder
 * through the screen's own touch callback. PaperStore.books is emptied before each test, since the
 * exact list asserts expect only what that test writes.
 */
package com.lorlefen.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.common.water.prefs.WaterPrefs;
import app.cron.picker.PaperStore;
import app.data.repo.SettingsStore;

import com.lorlefen.controller.ContactPickActivityTest;
import com.lorlefen.controller.PackageActivity;
import com.lorlefen.controller.R;
import com.lorlefen.edge.objs.AppIcon;
import com.lorlefen.edge.objs.ContactIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import shared.lib.edge.data.IconRepository;

/** The edge screens, each started by its intent: app picker, contact picker, water settings. */
@RunWith(RobolectricTestRunner.class)
public class EdgeScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PaperStore.books.clear();
    }

    /**
     * Up to 300 rounds of a 10 ms real sleep, about 3 seconds in all. Each round idles the main
     * looper so results posted back from background threads are delivered. The final assert fails
     * the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out with exact sizes makes the RecyclerView bind its visible rows.
        // Every call lays out again, so changes to the adapter show up. A position outside the
        // 1280-pixel height has no holder, and the dereference fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // getText returns a CharSequence, hence contentEquals. A name with no row throws an
            // AssertionError that carries the name.
            if (name.contentEquals(((TextView) row(list, i).findViewById(R.id.tv_name)).getText())) return i;
        }
        throw new AssertionError(name);
    }

    /** Drags the first chosen cell onto the second through the screen's own ItemTouchHelper callback. */
    private static void dragFirstToSecond(ItemTouchHelper touchHelper, RecyclerView chosen) {
        // Lays out the chosen list so holders exist for positions 0 and 1.
        row(chosen, 0);
        // ItemTouchHelper keeps its callback in the private field mCallback. Calling onMove
        // directly reorders the items without a real gesture.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(touchHelper, "mCallback");
        callback.onMove(chosen, chosen.findViewHolderForAdapterPosition(0), chosen.findViewHolderForAdapterPosition(1));
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the label the package manager reports for the app, so the picker
        // lists it under this name.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> appNames() {
        List<String> names = new ArrayList<>();
        // Each entry is "name=pkg", in stored order, so the asserts check both content and order.
        for (AppIcon icon : IconRepository.getAppIcons()) names.add(icon.getName() + "=" + icon.getPkg());
        return names;
    }

    @Test
    public void pickAppAddsDeletesReordersAndTakesTheChosenActivity() throws Exception {
        install("com.example.alpha", "Alpha Notes");
        install("com.example.beta", "Beta Chat");
        PickAppActivity activity = Robolectric.buildActivity(PickAppActivity.class, new Intent(app, PickAppActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        RecyclerView chosen = activity.findViewById(R.id.recycler_select);
        // The hidden progress bar is the sign that the installed apps have loaded.
        waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        ((EditText) activity.findViewById(R.id.et_search)).setText("bet");
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.et_search)).setText("");

        row(list, rowOf(list, "Alpha Notes")).performClick();
        row(list, rowOf(list, "Beta Chat")).performClick();
        // Alpha is clicked a second time, yet the stored list keeps it once, in its first place.
        row(list, rowOf(list, "Alpha Notes")).performClick();
        assertEquals(Arrays.asList("Alpha Notes=com.example.alpha", "Beta Chat=com.example.beta"), appNames());
        assertEquals(2, chosen.getAdapter().getItemCount());

        // The drag swaps the stored order, not just the order on screen.
        dragFirstToSecond(activity.touchHelper, chosen);
        assertEquals(Arrays.asList("Beta Chat=com.example.beta", "Alpha Notes=com.example.alpha"), appNames());
        // The delete button on the first chosen cell removes Beta Chat, which is first after the
        // drag.
        row(chosen, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals(Arrays.asList("Alpha Notes=com.example.alpha"), appNames());
        assertEquals(1, chosen.getAdapter().getItemCount());

        // The activity link opens the chooser; its result adds the app with that activity.
        row(list, rowOf(list, "Beta Chat")).findViewById(R.id.tv_activity).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageActivity.class.getName(), chooser.getComponent().getClassName());
        // The chooser's "component" extra replaces the plain package, so Beta Chat is stored with
        // "com.example.beta/.Compose" as its pkg.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("component", "com.example.beta/.Compose"));
        assertEquals(Arrays.asList("Alpha Notes=com.example.alpha", "Beta Chat=com.example.beta/.Compose"), appNames());

        // A new instance reads both picks back from storage.
        PickAppActivity again = Robolectric.buildActivity(PickAppActivity.class, new Intent(app, PickAppActivity.class)).setup().get();
        assertEquals(2, again.selectedItems.size());
    }

    @Test
    public void aFolderCellShowsItsAppsInFolderView() throws Exception {
        // Only com.example.b gets an icon, a solid green drawable that the folder view can load.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.b", new ColorDrawable(0xFF00FF00));
        // A folder cell with id f1 becomes the only chosen icon.
        IconRepository.saveAppIcons(Arrays.asList(new AppIcon("f1", "package://x", "Tools", "", AppIcon.TYPE_FOLDER)));
        // a member without an icon string is left out; the next one still loads
        List<AppIcon> members = Arrays.asList(new AppIcon("a", null, "A", "com.example.a", AppIcon.TYPE_APP),
                new AppIcon("b", "package://com.example.b", "B", "com.example.b", AppIcon.TYPE_APP));
        // The members are stored as JSON under a key built from the folder id f1.
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_edge_folder_f1", SettingsStore.gson.toJson(members));
        PickAppActivity activity = Robolectric.buildActivity(PickAppActivity.class, new Intent(app, PickAppActivity.class)).setup().get();
        View cell = row(activity.findViewById(R.id.recycler_select), 0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_folder).getVisibility());
        // INVISIBLE hides the plain icon but keeps its space in the cell.
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.iv_icon).getVisibility());
        com.lorlefen.edge.widgets.FolderView folder = cell.findViewById(R.id.iv_folder);
        assertEquals(2, folder.icons.size());
        // The drawables load off the main thread, so the test polls for them.
        waitFor(() -> folder.drawables.size() == 1);
    }

    @Test
    public void pickContactAsksForContactsAndStoresEachNumberOnce() throws Exception {
        // Registers ContactPickActivityTest's provider under the contacts authority; it supplies
        // the row this screen lists.
        Robolectric.setupContentProvider(ContactPickActivityTest.Phones.class, "com.android.contacts");
        // Bob is already stored, so the picked contact must go after him.
        IconRepository.saveContactIcons(new ArrayList<>(Arrays.asList(new ContactIcon("u1", "text://Bob", "Bob", "5550199"))));
        PickContactActivity activity = Robolectric.buildActivity(PickContactActivity.class, new Intent(app, PickContactActivity.class)).setup().get();
        // On start the screen asks for contacts with request code 222.
        assertEquals(222, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The permission result is delivered by hand; 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(222, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        row(list, 0).performClick();
        // The second click on the same contact stores nothing new: two contacts in all, with the
        // new number after Bob.
        row(list, 0).performClick();
        List<ContactIcon> contacts = IconRepository.getContactIcons();
        assertEquals(2, contacts.size());
        assertEquals("5550100", contacts.get(1).getPhoneNumber());

        RecyclerView chosen = activity.findViewById(R.id.recycler_select);
        dragFirstToSecond(activity.touchHelper, chosen);
        // After the drag, the picked contact is first and Bob is second.
        assertEquals("Ada Lovelace", IconRepository.getContactIcons().get(0).getName());
        row(chosen, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals("Bob", IconRepository.getContactIcons().get(0).getName());
        // A new instance built without an intent reads the single stored contact.
        assertEquals(1, Robolectric.buildActivity(PickContactActivity.class).setup().get().selectedItems.size());
    }

    /**
     * Depth-first search for the first NumberPicker in the dialog's view tree, which is found
     * without an id. Returns null if there is none.
     */
    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void press(android.app.Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        // Idling runs work that the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setTime(View row, int hour, int minute) {
        row.performClick();
        // The row's click opens a TimePickerDialog, taken here as the latest dialog.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void waterSettingsStoreTheReminderTimesDataAndGoal() {
        WaterConfigActivity activity = Robolectric.buildActivity(WaterConfigActivity.class, new Intent(app, WaterConfigActivity.class)).setup().get();
        // The row toggles the switch, whose value is the one the water reminder reads.
        activity.findViewById(R.id.remind_row).performClick();
        assertFalse(SettingsStore.isWaterRemind());
        activity.findViewById(R.id.remind_row).performClick();
        assertTrue(SettingsStore.isWaterRemind());

        setTime(activity.findViewById(R.id.wake_up_row), 7, 5);
        // A sleep time of 06:00 is not stored; the stored value stays 22:00.
        setTime(activity.findViewById(R.id.sleep_row), 6, 0);
        assertEquals("07:05", WaterPrefs.getWakeUpTime());
        assertEquals("22:00", WaterPrefs.getSleepTime());
        assertEquals("07:05", ((TextView) activity.findViewById(R.id.tv_wake_up_value)).getText().toString());

        activity.findViewById(R.id.personal_data_row).performClick();
        AlertDialog data = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) data.findViewById(R.id.edit_age)).setText("31");
        ((EditText) data.findViewById(R.id.edit_weight)).setText("70.5");
        // The age is stored as the int 31 and the weight as the float 70.5.
        press(data, DialogInterface.BUTTON_POSITIVE);
        assertEquals(31, WaterPrefs.getAge());
        assertEquals(70.5f, WaterPrefs.getWeight(), 0f);

        activity.findViewById(R.id.adjust_goal_row).performClick();
        AlertDialog goal = (AlertDialog) ShadowDialog.getLatestDialog();
        // The goal dialog's picker allows 800 to 4500.
        NumberPicker picker = findPicker(goal.getWindow().getDecorView());
        assertEquals(800, picker.getMinValue());
        assertEquals(4500, picker.getMaxValue());
        picker.setValue(2500);
        press(goal, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2500, WaterPrefs.getGoal());
        assertEquals("2500 ml", ((TextView) activity.findViewById(R.id.tv_adjust_goal_value)).getText().toString());
        activity.findViewById(R.id.adjust_goal_row).performClick();
        // The neutral button sets the goal shown to 2000 ml.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("2000 ml", ((TextView) activity.findViewById(R.id.tv_adjust_goal_value)).getText().toString());

        activity.findViewById(R.id.pick_cup_row).performClick();
        Intent pickCup = shadowOf(activity).getNextStartedActivity();
        PickCupActivity cups = Robolectric.buildActivity(PickCupActivity.class, pickCup).setup().get();
        // PickCupActivity's content root holds the ListView as its first child.
        ListView cupList = (ListView) ((ViewGroup) cups.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking position 1 stores a cup of 200 and closes the picker.
        cupList.performItemClick(null, 1, 1);
        assertEquals(200, (int) WaterPrefs.store.get("cup", 0));
        assertTrue(cups.isFinishing());

        WaterRemindActivity remind = Robolectric.buildActivity(WaterRemindActivity.class, new Intent(app, WaterRemindActivity.class)).setup().get();
        // performClick returns true only when the view has a click listener, so this checks that
        // the reminder screen's cup row responds.
        assertTrue(remind.findViewById(R.id.pick_cup_row).performClick());
    }
}
