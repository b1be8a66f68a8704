/*
 * Builds and shows an AlertDialog that holds a NumberPicker; OK passes the picker's value to
 * onPicked, and Cancel just closes the dialog.
 */
package app.common.ui.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A dialog that picks a whole number between min and max (shown with its unit in the title). */
public final class ValuePickerDialogs {
    public static AlertDialog show(Context context, String title, String unit, int max, int min, int current,
                                   Function1<? super AlertDialog.Builder, Unit> setup, final Function1<? super Integer, Unit> onPicked) {
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The start value is clamped into range: with min 1, max 10 and current 15, the picker
        // opens on 10.
        picker.setValue(Math.max(min, Math.min(max, current)));
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title + " (" + unit + ")")
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onPicked.invoke(picker.getValue()))
                .setNegativeButton(android.R.string.cancel, null);
        // setup runs after the OK and Cancel buttons are set, so it can add buttons or replace
        // these two before the dialog is shown.
        setup.invoke(builder);
        return builder.show();
    }
}
