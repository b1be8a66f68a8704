/*
 * Tests drive the app picker under Robolectric against four fake packages: two plain apps, one
 * game and one system app. start opens the picker for slot 3 of panel (0,0) and waits for the
 * progress bar to go, because the list is loaded on a background task. The helpers bind rows
 * straight through the adapter and turn each row into a string: an app or built-in name, "#" plus
 * a section title, or "switch" for the row that has neither. The tests then read what the picker
 * saved for that slot back through DataRepository.
 */
package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cron.picker.PaperStore;
import app.data.repo.DataRepository;

import com.lorlefen.controller.objs.IconDbObj;
import com.lorlefen.controller.objs.IconUiObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The app picker (AppPickActivity over AbstractIconPanel): list, search, switch, saving the pick. */
@RunWith(RobolectricTestRunner.class)
public class AppPickActivityTest {
    private Application app;
    private AppPickActivity activity;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The book map is static and outlives a test, so clearing it keeps icons saved by an
        // earlier test from showing up here.
        PaperStore.books.clear();
        // nonLocalizedLabel gives the label without string resources; category -1 leaves an app
        // uncategorised, CATEGORY_GAME puts Gamma Quest under the Games header, and FLAG_SYSTEM
        // keeps System Tool hidden until the switch is on.
        install("com.example.alpha", "Alpha Notes", 0, -1);
        install("com.example.beta", "Beta Chat", 0, -1);
        install("com.example.gamma", "Gamma Quest", 0, ApplicationInfo.CATEGORY_GAME);
        install("com.example.sys", "System Tool", ApplicationInfo.FLAG_SYSTEM, -1);
    }

    private void install(String pkg, String label, int flags, int category) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.category = category;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void start(boolean onlyAddition) throws Exception {
        // These extras name the target slot, icon 3 of panel (0,0), which the pick tests read back
        // with getIconDb(3, 0, 0); only_addition selects the mode that only replaces the stored
        // icon's target.
        Intent intent = new Intent(app, AppPickActivity.class)
                .putExtra("panel_x", 0).putExtra("panel_y", 0).putExtra("icon_index", 3)
                .putExtra("only_addition", onlyAddition);
        // setup() runs the activity up to resumed and visible, but the list may still be loading,
        // hence waitForList.
        activity = Robolectric.buildActivity(AppPickActivity.class, intent).setup().get();
        recycler = activity.findViewById(R.id.recycler);
        waitForList();
    }

    private void waitForList() throws Exception {
        View progress = activity.findViewById(R.id.progress_bar);
        waitUntil(() -> progress.getVisibility() == View.GONE);
    }

    /** The list loads on a background task and is shown from the main looper. */
    private static void waitUntil(BooleanSupplier done) throws Exception {
        // Polls up to 300 times, 10 ms apart (about three seconds). Sleeping lets the background
        // task run, and idling the main looper applies whatever it posted; the last assert fails
        // the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The row at position, bound the way the list binds it. */
    private View row(int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // A fresh holder is created and bound for each position, so every row can be read,
        // including rows the RecyclerView has not laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private List<String> texts() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View v = row(i);
            TextView name = v.findViewById(R.id.tv_name);
            TextView section = v.findViewById(R.id.tv_section);
            // For example, the first row has neither text view and becomes "switch", and the
            // built-in header becomes "#Build In".
            out.add(name != null ? name.getText().toString() : section != null ? "#" + section.getText() : "switch");
        }
        return out;
    }

    private View rowNamed(String text) {
        return row(texts().indexOf(text));
    }

    @Test
    public void listsBuiltInsAndAppsSearchesWithSeveralWordsAndShowsSystemApps() throws Exception {
        start(false);
        List<String> all = texts();
        assertEquals("switch", all.get(0));
        assertEquals("#Build In", all.get(1));
        assertTrue(all.contains("Home"));
        assertTrue(all.indexOf("#Apps") < all.indexOf("Alpha Notes"));
        assertTrue(all.indexOf("Alpha Notes") < all.indexOf("Beta Chat"));
        assertTrue(all.indexOf("#Games") < all.indexOf("Gamma Quest"));
        // System apps stay hidden while the switch is off.
        assertFalse(all.contains("System Tool"));

        EditText search = activity.findViewById(R.id.et_search);
        // Each word is matched separately and case does not matter, so "chat ALPHA" finds both
        // apps; a size of 2 also shows that the switch row and the section headers drop out while
        // searching.
        search.setText("chat ALPHA");
        List<String> found = texts();
        assertEquals(2, found.size());
        assertTrue(found.contains("Alpha Notes"));
        assertTrue(found.contains("Beta Chat"));
        search.setText("");
        // Clearing the search restores the earlier list exactly, order included.
        assertEquals(all, texts());

        ((Switch) row(0).findViewById(R.id.sw_system_app)).setChecked(true);
        // Turning the switch on reloads the list in the background, so the test waits until System
        // Tool appears.
        waitUntil(() -> texts().contains("System Tool"));

        // Two toggles while an earlier background task still runs: the list is built once.
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
        Switch toggle = row(0).findViewById(R.id.sw_system_app);
        toggle.setChecked(false);
        toggle.setChecked(true);
        AsyncTask.execute(done::countDown);
        busy.countDown();
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
        // A single "#Apps" header and a single System Tool row show that the two toggles did not
        // stack their results into one list.
        assertEquals(1, Collections.frequency(texts(), "#Apps"));
        assertEquals(1, Collections.frequency(texts(), "System Tool"));
    }

    @Test
    public void pickSavesIntoTheSlotAndCloses() throws Exception {
        start(false);
        // For a plain app, one tap stores its label, the launch_app action and the package name as
        // the addition, then finishes the picker.
        rowNamed("Beta Chat").performClick();
        IconDbObj saved = DataRepository.instance.getIconDb(3, 0, 0);
        assertEquals("Beta Chat", saved.getName());
        assertEquals("launch_app", saved.getAction());
        assertEquals("com.example.beta", saved.getAddition());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactAndActivityKindsOpenTheirPickers() throws Exception {
        start(false);
        // The built-in Contact row stores only the contact action in the slot and starts
        // ContactPickActivity with position 3.
        rowNamed("Contact").performClick();
        Intent contact = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactPickActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(3, contact.getIntExtra("position", -1));
        assertEquals("contact", DataRepository.instance.getIconDb(3, 0, 0).getAction());

        // A second start gives a fresh picker, because the first one has moved on to the contact
        // picker.
        start(false);
        // Tapping tv_activity opens PackageActivity for a result, passing the package name. The
        // returned "component" extra (package/class) becomes the addition, and the name stays the
        // app's label.
        rowNamed("Alpha Notes").findViewById(R.id.tv_activity).performClick();
        ShadowActivity.IntentForResult list = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageActivity.class.getName(), list.intent.getComponent().getClassName());
        assertEquals("com.example.alpha", list.intent.getStringExtra("package_name"));
        shadowOf(activity).receiveResult(list.intent, Activity.RESULT_OK,
                new Intent().putExtra("component", "com.example.alpha/com.example.alpha.Edit"));
        IconDbObj saved = DataRepository.instance.getIconDb(3, 0, 0);
        assertEquals("Alpha Notes", saved.getName());
        assertEquals("com.example.alpha/com.example.alpha.Edit", saved.getAddition());
    }

    @Test
    public void onlyAdditionReplacesTheTargetOfTheStoredIcon() throws Exception {
        // Seeds slot 3 of panel (0,0) with an icon named Mine. Only its name and addition are
        // checked afterwards.
        DataRepository.instance.saveIconUi(new IconUiObj(20, "Mine", "", "text://M", "icon", "launch_app", "",
                true, 1f, 0, 0), 3, 0, 0);
        start(true);
        // In this mode there is no built-in section, and a pick keeps the stored name while
        // replacing the addition with the package.
        assertFalse(texts().contains("#Build In"));
        rowNamed("Alpha Notes").performClick();
        IconDbObj saved = DataRepository.instance.getIconDb(3, 0, 0);
        assertEquals("Mine", saved.getName());
        assertEquals("com.example.alpha", saved.getAddition());
    }
}
