package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.DataRepository;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.LiteOrmFactory;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The countdown list screen: its rows, and the editor on the back stack from a row, the add button or an id extra. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MApplication.class)
public class CountdownScreenTest {

    private static void settle(BooleanSupplier done) {
        TodoScreenTest.settle(done);
        // The extra second of idling lets delayed posts and animations started by the change
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String editorText(CountdownActivity screen) {
        // findFragmentById returns the most recently added fragment in that container, which is
        // the editor on top.
        CountdownFragment editor = (CountdownFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return ((EditText) editor.requireView().findViewById(R.id.et_content)).getText().toString();
    }

    @Test
    public void listsTheCountdownsAndOpensTheEditorFromARowTheAddButtonOrAnIdExtra() {
        LiteOrmFactory.orm = null;
        LiteOrmFactory.INSTANCE.init(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // trip.getId() is read only after saveCountdown, and it supplies the id extra used further
        // down.
        CountdownObj trip = new CountdownObj(-1L, "\u2708", "", "Trip", "0 0 0 ? * MON *", 0, now, now);
        DataRepository.saveCountdown(trip);

        CountdownActivity screen = Robolectric.buildActivity(CountdownActivity.class).setup().get();
        // The row list can lag behind setup, so the test waits until the adapter reports the one
        // stored countdown.
        settle(() -> screen.adapter.getItemCount() == 1);
        RecyclerView list = screen.findViewById(R.id.recycler);
        assertEquals("Trip", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // Tapping a row pushes an editor for that countdown, giving one back-stack entry.
        list.getChildAt(0).performClick();
        settle(() -> screen.getSupportFragmentManager().getBackStackEntryCount() == 1);
        assertEquals("Trip", editorText(screen));

        // The add button pushes an empty editor on top of the first, making two entries.
        screen.findViewById(R.id.fl_add).performClick();
        settle(() -> screen.getSupportFragmentManager().getBackStackEntryCount() == 2);
        assertEquals("", editorText(screen));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountdownActivity.class).putExtra("id", trip.getId());
        // The controller is kept so a new intent can be delivered to this same running screen
        // later.
        ActivityController<CountdownActivity> controller = Robolectric.buildActivity(CountdownActivity.class, intent).setup();
        CountdownActivity opened = controller.get();
        settle(() -> opened.getSupportFragmentManager().getBackStackEntryCount() == 1);
        assertEquals("Trip", editorText(opened));
        // An editor opened for a stored countdown shows the delete button.
        assertEquals(View.VISIBLE, opened.findViewById(R.id.fl_delete).getVisibility());

        // a second id reaching the running screen opens that countdown
        CountdownObj gym = new CountdownObj(-1L, "\uD83C\uDFCB", "", "Gym", "0 0 0 ? * FRI *", 0, now + 1, now + 1);
        DataRepository.saveCountdown(gym);
        // The copied intent carries the second id; its editor is pushed on top, so the count goes
        // from 1 to 2.
        controller.newIntent(new Intent(intent).putExtra("id", gym.getId()));
        settle(() -> opened.getSupportFragmentManager().getBackStackEntryCount() == 2);
        assertEquals("Gym", editorText(opened));
    }

    @Test
    public void closingTheEditorWhileItsPickerGrowsLeavesTheScreenRunning() {
        LiteOrmFactory.orm = null;
        LiteOrmFactory.INSTANCE.init(RuntimeEnvironment.getApplication());
        CountdownActivity screen = Robolectric.buildActivity(CountdownActivity.class).setup().get();
        screen.findViewById(R.id.fl_add).performClick();
        settle(() -> screen.getSupportFragmentManager().getBackStackEntryCount() == 1);
        CountdownFragment editor = (CountdownFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The week tab starts the picker's height animation. Posting the pop lets it run on the
        // next main-looper turn, while the animation is under way, and the test passes if the
        // screen is left with an empty back stack after a second of idling.
        editor.requireView().findViewById(R.id.text_week).performClick();
        // closed while the picker's height animation has just started
        new Handler(Looper.getMainLooper()).post(() -> screen.getSupportFragmentManager().popBackStackImmediate());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, screen.getSupportFragmentManager().getBackStackEntryCount());
    }
}
