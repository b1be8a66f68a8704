/*
 * Shows a titled alert dialog around an inflated layout whose seek bar picks an integer up to max,
 * with a label showing the value followed by unit. AlphaChangeListener rewrites that label on
 * every progress change. ConfirmClickListener, tied to the apply button, reads the seek bar when
 * clicked and hands the value to onConfirm. Both listeners keep the inflated view and look up
 * their widgets by id on each call, so they act on this dialog's own widgets.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorlefen.controller.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/*
 * 단위가 붙은 값을 시크바로 고르는 대화상자
 */
public final class AlphaDialog {

    public static final Companion companion = new Companion(null);
    // The same instance under the name Kotlin gives it (ConfigClickAction calls AlphaDialog.Companion.show).
    public static final Companion Companion = companion;

    public static final class Companion {

        public static final class AlphaChangeListener implements SeekBar.OnSeekBarChangeListener {

            /**
             * The inflated dialog layout that holds text_alpha.
             */
            public final View view;
            public final String unit;

            public AlphaChangeListener(View view, String unit) {
                this.view = view;
                this.unit = unit;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                View view = this.view;
                Intrinsics.checkExpressionValueIsNotNull(view, "view");
                TextView textView = (TextView) view.findViewById(R.id.text_alpha);
                Intrinsics.checkExpressionValueIsNotNull(textView, "view.text_alpha");
                // Number and unit are joined with no space, so progress 40 with unit "%" reads
                // 40%.
                textView.setText(progress + this.unit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        }

        public static final class ConfirmClickListener implements
                DialogInterface.OnClickListener {

            /**
             * Receives the progress as a boxed Integer.
             */
            public final Function1 onConfirm;
            public final View view;

            public ConfirmClickListener(Function1 onConfirm, View view) {
                this.onConfirm = onConfirm;
                this.view = view;
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                Function1 onConfirm = this.onConfirm;
                View view = this.view;
                Intrinsics.checkExpressionValueIsNotNull(view, "view");
                SeekBar seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
                Intrinsics.checkExpressionValueIsNotNull(seekBar, "view.seek_bar");
                // Reads the progress at click time, so onConfirm gets the value the user last
                // dragged to, not the starting one.
                onConfirm.invoke(seekBar.getProgress());
            }
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
        }

        public final void show(Context context, String title, String unit, int max,
                               int progress,
                               Function1<? super Integer, Unit> onConfirm) {
            // Each null argument is rejected through Intrinsics before anything is inflated.
            if (context == null) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                throw null;
            } else if (title == null) {
                Intrinsics.checkParameterIsNotNull(title, "title");
                throw null;
            } else if (unit == null) {
                Intrinsics.checkParameterIsNotNull(unit, "unit");
                throw null;
            } else if (onConfirm != null) {
                View inflate = LayoutInflater.from(context).inflate(
                        R.layout.alert_alpha, null, false);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
                SeekBar seekBar = (SeekBar) inflate.findViewById(R.id.seek_bar);
                Intrinsics.checkExpressionValueIsNotNull(seekBar, "view.seek_bar");
                // Max is set before progress because a seek bar clamps progress to its current
                // max. Raising max first keeps a progress of 300 from being cut down to an older,
                // smaller max.
                seekBar.setMax(max);
                SeekBar seekBar2 = (SeekBar) inflate.findViewById(R.id.seek_bar);
                Intrinsics.checkExpressionValueIsNotNull(seekBar2, "view.seek_bar");
                seekBar2.setProgress(progress);
                TextView textView = (TextView) inflate.findViewById(R.id.text_alpha);
                Intrinsics.checkExpressionValueIsNotNull(textView, "view.text_alpha");
                // The label is filled here because the change listener is attached afterwards and
                // does not see this initial value.
                textView.setText(progress + unit);
                ((SeekBar) inflate.findViewById(R.id.seek_bar))
                        .setOnSeekBarChangeListener(new AlphaChangeListener(inflate, unit));
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setView(inflate);
                ConfirmClickListener confirmClickListener = new ConfirmClickListener(
                        onConfirm, inflate);
                // Only a positive button is added, so closing the dialog any other way never calls
                // onConfirm.
                builder.setPositiveButton(R.string.apply, confirmClickListener);
                builder.show();
            } else {
                Intrinsics.checkParameterIsNotNull(onConfirm, "onConfirm");
                throw null;
            }
        }
    }
}
