/*
 * Checks the ten rows of the general settings list in MainActivity. Before each test the
 * MainActivityTest helper resets the settings and starts the activity; the dialog shown at start
 * is dismissed, and the rows are taken from the general config fragment's recycler. clickRow
 * scrolls a row into view, settles, clicks it and settles again. Each test then works the dialog,
 * picker or intent the click produced and reads the result back from SettingsStore, the views or
 * the shadow activity.
 */
package app.config;

import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.lorlefen.controller.MainActivity;
import com.lorlefen.controller.MainActivityTest;
import com.lorlefen.controller.R;
import com.lorlefen.controller.StartPathTest;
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

import java.time.Duration;
import java.util.concurrent.Callable;

import android.graphics.drawable.GradientDrawable;

import app.data.repo.SettingsStore;
import io.multimoon.colorful.ColorfulKt;
import io.multimoon.colorful.ThemeColor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "General" tab: ten rows, each doing what its title says. */
@RunWith(RobolectricTestRunner.class)
public class AppearanceConfigsTest {
    /**
     * Shared helper that starts and closes the home activity and settles its looper.
     */
    private final MainActivityTest home = new MainActivityTest();
    private MainActivity activity;
    private RecyclerView rows;

    @Before
    public void openGeneralTab() throws Exception {
        home.freshSettings();
        activity = home.start(false);
        // The start dialog is dismissed so that later calls to getLatestDialog find the dialog a
        // row opened, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        rows = activity.generalConfigFragment.requireView().findViewById(R.id.recycler);
    }

    @After
    public void close() {
        home.close();
    }

    private View clickRow(int position) throws Exception {
        // Scrolling first matters because the recycler only binds holders for positions in view;
        // otherwise findViewHolderForAdapterPosition can return null.
        rows.scrollToPosition(position);
        MainActivityTest.settle();
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        MainActivityTest.settle();
        return row;
    }

    @Test
    public void theSwitchRowsToggleTheirSettings() throws Exception {
        assertEquals(10, rows.getAdapter().getItemCount());
        // These are the switch rows at positions 4 to 8, in this order; each click must flip both
        // the stored value and the row's switch.
        Callable<Boolean>[] settings = new Callable[]{
                SettingsStore.instance::isMoveToEdge, SettingsStore.instance::isKeepPanelPosition,
                SettingsStore.instance::isVibration, SettingsStore.instance::isGyroscopeEnabled,
                SettingsStore.instance::isShowPanelName};
        for (int i = 0; i < settings.length; i++) {
            boolean before = settings[i].call();
            View row = clickRow(4 + i);
            assertEquals("row " + (4 + i), !before, settings[i].call());
            assertEquals(!before, ((Switch) row.findViewById(R.id.sw_config)).isChecked());
        }
    }

    @Test
    public void aRecycledRowDoesNotWriteThePreviousRowsSetting() {
        // A standalone switch row is bound as the vibration row, then rebound as the panel-name
        // row. With vibration on and panel name off, the rebind changes the switch's checked
        // state. The assert checks that this change does not reach the vibration setting.
        View row = LayoutInflater.from(activity).inflate(R.layout.item_config_switch, null);
        ConfigObj obj = activity.generalConfigFragment.adapter.items.get(6);
        SettingsStore.instance.setVibration(true);
        SettingsStore.instance.setShowPanelName(false);
        ConfigSwitchBinder.bindVibrationSwitch.invoke(row, obj);     // the vibration row
        ConfigSwitchBinder.bindPanelNameSwitch.invoke(row, obj);    // the same view rebound as the panel-name row
        assertTrue(SettingsStore.instance.isVibration());
    }

    @Test
    public void backgroundColourIsPickedStoredAndPainted() throws Exception {
        // Row 1 opens the colour picker as a fragment tagged "color-picker-dialog".
        clickRow(1);
        ColorPickerDialog picker = (ColorPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        assertNotNull(picker);
        // The colour is set on the picker and then confirmed with its positive button, as a user
        // pick would be.
        picker.onColorChanged(0xFF123456);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainActivityTest.settle();
        assertEquals(0xFF123456, SettingsStore.instance.getBgColor(activity));
        // Besides the stored value, the preview view's GradientDrawable must be painted in the
        // picked colour.
        GradientDrawable preview = (GradientDrawable) activity.findViewById(R.id.wprl).getBackground();
        assertEquals(0xFF123456, preview.getColor().getDefaultColor());
    }

    @Test
    public void dimAndIdleTransparencyAreSetInPercent() throws Exception {
        clickRow(2);
        AlertDialog dim = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dim.findViewById(R.id.seek_bar)).setProgress(40);
        dim.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainActivityTest.settle();
        assertEquals(0.4f, SettingsStore.instance.getBgDim(), 0.001f);
        clickRow(3);
        AlertDialog idle = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) idle.findViewById(R.id.seek_bar)).setProgress(75);
        idle.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainActivityTest.settle();
        assertEquals(0.75f, SettingsStore.instance.getIdleAlpha(), 0.001f);
    }

    @Test
    public void accentColourIsSavedAndTheServiceAndHomeRestart() throws Exception {
        // With fresh settings the accent is ORANGE's dark shade.
        assertEquals(ThemeColor.ORANGE.getColorPack().dark().asInt(), accentOf(activity));
        clickRow(0);
        AlertDialog grid = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView swatches = StartPathTest.find(grid.getWindow().getDecorView(), RecyclerView.class).get(0);
        // The colour at position 3 is read before the click, so the checks compare with what that
        // swatch holds.
        ThemeColor picked = ((AppearanceConfigs.ColorSwatchAdapter) swatches.getAdapter()).colors.get(3);
        swatches.findViewHolderForAdapterPosition(3).itemView.performClick();
        MainActivityTest.settle();
        assertEquals(picked, ColorfulKt.Colorful().getAccentColor());
        // Saving the accent stops and then starts the foreground service and relaunches home with
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertEquals(CoreForegroundService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(CoreForegroundService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The relaunched home is built under the picked colour.
        ActivityController<MainActivity> relaunched = Robolectric.buildActivity(MainActivity.class, relaunch).create();
        assertEquals(picked.getColorPack().dark().asInt(), accentOf(relaunched.get()));
        relaunched.destroy();
    }

    /**
     * resolveAttribute is given true to follow references, so data holds the colour value itself.
     */
    private static int accentOf(MainActivity activity) {
        TypedValue accent = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, accent, true);
        return accent.data;
    }

    @Test
    public void feedbackOpensAMail() throws Exception {
        // Row 9 starts a chooser that wraps an ACTION_SENDTO intent.
        clickRow(9);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
