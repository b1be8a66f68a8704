/*
 * Robolectric tests for the icon panel. They seed two icons into slot storage, build the panel
 * inside a host activity, and check three things: what its nine cells show, which activity a tap
 * starts, and what a long press offers through the shared panel controller. setUp registers a
 * launcher activity with the shadow package manager, saves icons at positions 0 and 4, and creates
 * a bare activity. Each test must call showPanel before touching cells. tearDown unregisters the
 * panel and clears the static controller, so no menu or listener outlives its test.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.cron.picker.PaperStore;
import app.data.repo.DataRepository;
import app.data.repo.SettingsStore;
import app.overlay.PanelController;
import app.overlay.PanelHolder;
import app.overlay.ripple.ParticleOverlay;
import app.util.holder.Range;

import com.lorlefen.controller.ContactPickActivity;
import com.lorlefen.controller.MainActivity;
import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.IconDbObj;
import com.lorlefen.controller.objs.IconUiObj;

import java.time.Duration;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The icon panel (type 1): the slot's icons from storage, taps, long presses and reloads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the burst draws on one static Canvas, which outlives a test only in native graphics
public class IconPanelTest {
    private Application app;
    private Activity host;
    private IconPanel panel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Empties the static PaperStore.books so that nothing an earlier test left there carries
        // over.
        PaperStore.books.clear();
        // A fake launcher entry needs both the activity and a MAIN/LAUNCHER filter. That gives the
        // launch_app icon at slot 0 something to start, and the tap test asserts on this class
        // name.
        ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // Slot 0 is an app shortcut whose addition is the package name. Slot 4 is a contact icon
        // with an empty addition, which the tap test expects to open the contact picker.
        save(0, "Notes", "launch_app", "com.example.notes");
        save(4, "Contact", "contact", "");
        // setup() takes the activity through create, start and resume, so it can host a content
        // view.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // panel is still null if a test failed before showPanel. Unregistering drops the panel's
        // event-bus subscription, so later posts cannot reach a stale view.
        if (panel != null) panel.unregister();
        // PanelHolder.current is static, and the long-press test installs a fake controller there
        // that must not leak.
        PanelHolder.current = null;
    }

    private static void save(int position, String name, String action, String addition) {
        DataRepository.instance.saveIconUi(new IconUiObj(-1, name, name, "text://" + name, "icon", action,
                addition, true, 1f, 0, 0), position, 0, 0);
    }

    /** A panel at (0,0), shown in a window, as the overlay's pager builds it. */
    private void showPanel() {
        panel = new IconPanel(host);
        panel.setPanelPosition(0, 0);
        FrameLayout root = new FrameLayout(host);
        // A 960 px square gives each cell of the 3×3 grid a third, 320 px, which is the bound the
        // first test checks.
        root.addView(panel, 960, 960);
        host.setContentView(root);
        // onStart comes first because it registers the panel on the event bus. onPanelChanged(0,
        // 0) then names the panel's own page as current, and idling the looper runs the work it
        // posted so the cells are filled.
        panel.onStart();
        panel.onPanelChanged(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView label(int slot) {
        // Cell indexes run from 0 to 8, and each cell holds its label under R.id.icon_tv.
        return panel.getChildAt(slot).findViewById(R.id.icon_tv);
    }

    @Test
    public void showsTheSlotIconsWithOrWithoutText() {
        showPanel();
        // All nine slots get a child even when empty. Saved slots carry their IconDbObj as the
        // tag; empty slots have a null tag.
        assertEquals(9, panel.getChildCount());
        assertEquals("Notes", label(0).getText().toString());
        assertEquals("Notes", ((IconDbObj) panel.getChildAt(0).getTag()).getName());
        assertEquals(View.GONE, label(0).getVisibility());
        assertNull(panel.getChildAt(1).getTag());

        // Turning bottom text on for panel (0,0) has no visible effect until a Range naming that
        // panel is posted. Range(1,1) leaves the label hidden, while Range(0,0) shows it once the
        // looper idles.
        SettingsStore.instance.setBottomTextShown(0, 0, true);
        EventBus.getDefault().post(new Range(1, 1));
        assertEquals(View.GONE, label(0).getVisibility());
        EventBus.getDefault().post(new Range(0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, label(0).getVisibility());

        // every cell, the ninth too, is measured within a third of the width
        label(8).setText("A label far wider than a third of the panel, wider than any cell");
        // An exact 960×960 measure must still hold the over-long ninth label to at most 960 / 3 =
        // 320 px.
        panel.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        assertTrue(panel.getChildAt(8).getMeasuredWidth() <= 320);
    }

    @Test
    public void tapRunsTheIconAction() {
        showPanel();
        // Tapping the launch_app icon starts the launcher activity registered in setUp.
        panel.getChildAt(0).performClick();
        assertEquals("com.example.notes.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a contact icon without a number picks one first
        panel.getChildAt(4).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactPickActivity.class.getName(), pick.getComponent().getClassName());
        // The picker intent carries the tapped slot, here 4, in its "position" extra.
        assertEquals(4, pick.getIntExtra("position", -1));

        // an empty slot asks the settings home to pick an icon for it
        panel.getChildAt(2).performClick();
        Intent empty = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), empty.getComponent().getClassName());
        assertTrue(empty.getBooleanExtra("pick_icon", false));
        // The empty slot's index, 2, travels in "icon_index" alongside pick_icon=true.
        assertEquals(2, empty.getIntExtra("icon_index", -1));
    }

    @Test
    public void longPressOffersPickAndDeleteWithABurst() {
        // Slot 0 receives the item list and slot 1 the choice callback. The fake controller
        // ignores hide and show and only records what setup is given.
        final Object[] menu = new Object[2];
        PanelHolder.current = new PanelController() {
            @Override
            public void hide() {
            }

            @Override
            public void show() {
            }

            @Override
            public void setup(View view, List<String> list, Function1<? super Integer, Unit> listener) {
                menu[0] = list;
                menu[1] = listener;
            }
        };
        showPanel();
        panel.getChildAt(0).performLongClick();
        List<?> items = (List<?>) menu[0];
        assertEquals("Pick App", items.get(0));
        // Item 0 picks a replacement app; item 1 deletes, naming the icon in quotes.
        assertEquals("Delete \"Notes\" Shortcut", items.get(1));

        @SuppressWarnings("unchecked")
        Function1<Integer, Unit> choose = (Function1<Integer, Unit>) menu[1];
        // Choosing item 0 starts a pick with icon_index 0, the pressed slot.
        choose.invoke(0);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(0, pick.getIntExtra("icon_index", -1));

        // Choosing item 1 removes slot 0 from storage at once and adds a particle burst to the
        // window. After five seconds of looper time the burst is gone, slot 0 is empty and slot 4
        // still holds Contact.
        choose.invoke(1);
        assertNull(DataRepository.instance.getIconDb(0, 0, 0));
        assertNotNull(findBurst());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(findBurst());
        assertNull(panel.getChildAt(0).getTag());
        assertEquals("Contact", ((IconDbObj) panel.getChildAt(4).getTag()).getName());
    }

    private ParticleOverlay findBurst() {
        // Searches the whole window hierarchy depth first from the decor view, returning the first
        // overlay found or null.
        return findBurst(host.getWindow().getDecorView());
    }

    private static ParticleOverlay findBurst(View v) {
        if (v instanceof ParticleOverlay) return (ParticleOverlay) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ParticleOverlay p = findBurst(g.getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
