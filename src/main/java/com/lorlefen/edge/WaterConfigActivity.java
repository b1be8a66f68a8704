/*
 * Settings screen for water-drinking reminders. onCreate inflates the view binding, sets the
 * reminder switch from stored state and gives each row its own click listener, then
 * updateValueTexts fills in the wake-up, sleep and goal values. Each listener opens a time picker,
 * a form dialog or a value picker, writes the accepted value into WaterPrefs.store and calls back
 * into the activity's updateValueTexts so the rows show the change. Personal-data and goal edits
 * also post a WaterDataChangedEvent on the default EventBus, while wake-up and sleep edits call
 * WaterJob.Companion.jobIDU instead. onCreate must set the binding field before any listener or
 * updateValueTexts runs.
 */
package com.lorlefen.edge;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.control.CallbackDialogActivity;
import app.common.ui.databinding.ActivityWaterConfigBinding;
import app.common.ui.databinding.DialogPersonalDataBinding;
import app.common.ui.dialog.ValuePickerDialogs;
import app.common.water.ResetClickListener;
import app.common.water.event.WaterDataChangedEvent;
import app.common.water.prefs.WaterPrefs;

import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.lorlefen.controller.MApplication;
import com.lorlefen.controller.R;
import com.lorlefen.controller.work.WaterJob;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

import es.dmoral.toasty.Toasty;

/**
 * Every nested listener holds a reference back to this activity to reach its binding, timeFormat
 * and updateValueTexts.
 */
public final class WaterConfigActivity extends CallbackDialogActivity {
    public static final int DEFAULT_STATE = 0;

    /**
     * Assigned once in onCreate. Every access checks it for null and throws an
     * uninitialized-property error if it was never set.
     */
    public ActivityWaterConfigBinding binding;

    /**
     * Zero-padded 24-hour pattern that the wake-up and sleep listeners share. They parse the
     * stored times into a Date whose hour and minute preset the picker, and a stored value that
     * does not match makes parse throw ParseException.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Opens a time picker preset to the stored wake-up time and saves the picked time only if it
     * is not later than the stored sleep time.
     */
    public static final class WakeUpClickListener implements View.OnClickListener {
        public final WaterConfigActivity activity;

        public WakeUpClickListener(WaterConfigActivity activity) {
            this.activity = activity;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View clickedView) {
            try {
                // ParseException is a checked exception, which is why the whole body sits in a try
                // that rethrows through rethrowUnchecked.
                Date time = this.activity.timeFormat.parse(WaterPrefs.getWakeUpTime());
                Intrinsics.checkNotNullExpressionValue(time, "time");
                // The final true argument selects 24-hour mode, matching the "HH:mm" format, and
                // getHours and getMinutes of the parsed Date give the initial selection.
                TimePickerDialog timePickerDialog = new TimePickerDialog(this.activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override // android.app.TimePickerDialog.OnTimeSetListener
                    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Padding to two digits keeps every saved time in the same "HH:mm" shape,
                        // so hour 7 and minute 5 become "07:05".
                        String hourText = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hour)}, 1));
                        Intrinsics.checkNotNullExpressionValue(hourText, "java.lang.String.format(format, *args)");
                        String minuteText = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minute)}, 1));
                        Intrinsics.checkNotNullExpressionValue(minuteText, "java.lang.String.format(format, *args)");
                        String wakeup = hourText + ':' + minuteText;
                        // Plain string comparison works as a time comparison only because both
                        // sides are fixed-width "HH:mm". With sleep at "22:00", picking 23:15
                        // gives "23:15" > "22:00", so the toast shows and nothing is stored.
                        // Picking exactly 22:00 is accepted.
                        if (wakeup.compareTo(WaterPrefs.getSleepTime()) > 0) {
                            Context context = MApplication.getAppContext();
                            Toasty.custom(context, "Wakeup time should not after sleep time ", context.getDrawable(R.drawable.ic_error_outline_black_24dp), Color.parseColor("#D50000"), Toast.LENGTH_SHORT, true, true).show();
                            return;
                        }
                        Intrinsics.checkNotNullParameter(wakeup, "time");
                        // The value is stored first, so jobIDU and updateValueTexts both run after
                        // it is in place, and updateValueTexts then rewrites the rows from
                        // WaterPrefs.
                        WaterPrefs.store.put("wake_up", wakeup);
                        WaterJob.Companion.jobIDU();
                        activity.updateValueTexts();
                    }
                }, time.getHours(), time.getMinutes(), true);
                timePickerDialog.show();
            } catch (Throwable thrown) {
                // rethrowUnchecked always throws, so this throw only satisfies the flow check, and
                // the original throwable propagates without being wrapped.
                throw rethrowUnchecked(thrown);
            }
        }

        /** Rethrows any throwable, checked or not, without declaring it. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable is thrown as it is. At
            // the call site T is inferred as an unchecked type, which lets checked exceptions pass
            // without a throws clause.
            throw (T) thrown;
        }
    }

    /**
     * Mirrors WakeUpClickListener for the sleep time. A picked time earlier than the stored
     * wake-up time is rejected, so equal wake-up and sleep times pass both checks.
     */
    public static final class SleepClickListener implements View.OnClickListener {
        public final WaterConfigActivity activity;

        public SleepClickListener(WaterConfigActivity activity) {
            this.activity = activity;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View clickedView) {
            try {
                Date time = this.activity.timeFormat.parse(WaterPrefs.getSleepTime());
                Intrinsics.checkNotNullExpressionValue(time, "time");
                TimePickerDialog timePickerDialog = new TimePickerDialog(this.activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override // android.app.TimePickerDialog.OnTimeSetListener
                    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        String hourText = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hour)}, 1));
                        Intrinsics.checkNotNullExpressionValue(hourText, "java.lang.String.format(format, *args)");
                        String minuteText = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minute)}, 1));
                        Intrinsics.checkNotNullExpressionValue(minuteText, "java.lang.String.format(format, *args)");
                        String sleep = hourText + ':' + minuteText;
                        // With wake-up at "07:00", picking 06:30 gives "06:30" < "07:00", so the
                        // toast shows and the stored sleep time stays unchanged.
                        if (sleep.compareTo(WaterPrefs.getWakeUpTime()) < 0) {
                            Context context = MApplication.getAppContext();
                            Toasty.custom(context, "Sleep time should not before wakeup time ", context.getDrawable(R.drawable.ic_error_outline_black_24dp), Color.parseColor("#D50000"), Toast.LENGTH_SHORT, true, true).show();
                            return;
                        }
                        Intrinsics.checkNotNullParameter(sleep, "time");
                        // Same order as for wake-up: store the value, then call jobIDU, then
                        // refresh the rows.
                        WaterPrefs.store.put("sleep", sleep);
                        WaterJob.Companion.jobIDU();
                        activity.updateValueTexts();
                    }
                }, time.getHours(), time.getMinutes(), true);
                timePickerDialog.show();
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        /** Rethrows any throwable, checked or not, without declaring it. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Builds an age and weight dialog by hand from dialog_personal_data, prefilled from
     * WaterPrefs, and saves the two values only when both parse.
     */
    public static final class PersonalDataClickListener implements View.OnClickListener {
        public final WaterConfigActivity activity;

        public PersonalDataClickListener(WaterConfigActivity activity) {
            this.activity = activity;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View clickedView) {
            View dialogView = this.activity.getLayoutInflater().inflate(R.layout.dialog_personal_data, null, false);
            // missingId is advanced before each lookup, so the exception below names the lookup
            // that failed. A missing edit_age leaves it at edit_age, and a missing edit_weight
            // moves it to edit_weight.
            int missingId = R.id.edit_age;
            EditText editAge = (EditText) dialogView.findViewById(R.id.edit_age);
            if (editAge != null) {
                missingId = R.id.edit_weight;
                EditText editWeight = (EditText) dialogView.findViewById(R.id.edit_weight);
                if (editWeight != null) {
                    // The layout's root must be a LinearLayout, because any other root type makes
                    // this cast throw ClassCastException.
                    LinearLayout root = (LinearLayout) dialogView;
                    final DialogPersonalDataBinding view = new DialogPersonalDataBinding(root, editAge, editWeight);
                    Intrinsics.checkNotNullExpressionValue(view, "DialogPersonalDataBinding.inflate(layoutInflater,)");
                    editAge.setText(String.valueOf(WaterPrefs.getAge()));
                    editWeight.setText(String.valueOf(WaterPrefs.getWeight()));
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle("Personal data");
                    builder.setView(root);
                    // AlertDialog closes on any button press, so invalid input is dropped without
                    // a message.
                    builder.setPositiveButton(R.string.positive_button_save, new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public final void onClick(DialogInterface dialog, int which) {
                            EditText editText = view.editWeight;
                            Intrinsics.checkNotNullExpressionValue(editText, "view.editWeight");
                            String editWeightString = editText.getText().toString();
                            // Weight and then age are checked. A blank or unparsable value in
                            // either stops the save, so weight "72.5" with age "abc" stores
                            // neither value, not even the valid weight.
                            if (!StringsKt.isBlank(editWeightString)) {
                                Float parsedWeight = StringsKt.toFloatOrNull(editWeightString);
                                if (parsedWeight != null) {
                                    float weight = parsedWeight.floatValue();
                                    EditText editText2 = view.editAge;
                                    Intrinsics.checkNotNullExpressionValue(editText2, "view.editAge");
                                    String editAgeString = editText2.getText().toString();
                                    if (!StringsKt.isBlank(editAgeString)) {
                                        Integer parsedAge = StringsKt.toIntOrNull(editAgeString);
                                        if (parsedAge != null) {
                                            int age = parsedAge.intValue();
                                            // Both values are written only after both have parsed.
                                            // updateValueTexts does not show age or weight, so the
                                            // event post is the only signal of this change sent
                                            // from here.
                                            WaterPrefs.store.put("weight", weight);
                                            WaterPrefs.store.put("age", age);
                                            activity.updateValueTexts();
                                            EventBus.getDefault().post(new WaterDataChangedEvent());
                                        }
                                    }
                                }
                            }
                        }
                    });
                    // With a null listener, Cancel only dismisses the dialog.
                    builder.setNegativeButton(R.string.negative_button_cancel, null);
                    builder.show();
                    return;
                }
            }
            // Reached only when one of the two lookups returned null. getResourceName turns the id
            // into its resource name for the message.
            String resourceName = dialogView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    /**
     * Opens the shared value picker for the daily goal, with a Reset button and a callback that
     * stores the chosen value.
     */
    public static final class AdjustGoalClickListener implements View.OnClickListener {
        public final WaterConfigActivity activity;

        public AdjustGoalClickListener(WaterConfigActivity activity) {
            this.activity = activity;
        }

        /** Adds a "Reset" button to the goal picker dialog. */
        public static final class ResetButtonSetup extends Lambda<Unit> implements Function1<AlertDialog.Builder, Unit> {
            public ResetButtonSetup() {
                super(1);
            }

            @Override
            public Unit invoke(AlertDialog.Builder builder) {
                Intrinsics.checkNotNullParameter(builder, "$receiver");
                // The neutral button's ResetClickListener receives this lambda instance, and what
                // Reset does is left to that listener.
                ResetClickListener resetListener = new ResetClickListener(this);
                builder.setNeutralButton("Reset", resetListener);
                return Unit.INSTANCE;
            }
        }

        /** Stores the picked goal and refreshes the screen. */
        public static final class GoalSetCallback extends Lambda<Unit> implements Function1<Integer, Unit> {
            public final WaterConfigActivity activity;

            public GoalSetCallback(WaterConfigActivity activity) {
                super(1);
                this.activity = activity;
            }

            @Override
            public Unit invoke(Integer num) {
                // The boxed overload unboxes and delegates to the int version, so a null Integer
                // would throw NullPointerException here.
                invoke(num.intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int goal) {
                // Same sequence as the personal-data save: store the value, refresh the rows (the
                // goal row shows the value plus " ml"), then post the event.
                WaterPrefs.store.put("goal", goal);
                this.activity.updateValueTexts();
                EventBus.getDefault().post(new WaterDataChangedEvent());
            }
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View clickedView) {
            // The current goal from WaterPrefs preselects the picker, and the picked value reaches
            // GoalSetCallback.invoke.
            ValuePickerDialogs.show(this.activity, "Adjust goal", "ml", 4500, 800, WaterPrefs.getGoal(), new ResetButtonSetup(), new GoalSetCallback(this.activity));
        }
    }

    /**
     * One class serves two rows, chosen by mode: 0 for the pick-cup row and 1 for the reminder
     * row. host is held as an Object and cast to WaterConfigActivity on each use, so it must be
     * that activity.
     */
    public static final class ActionClickListener implements View.OnClickListener {
        public final int mode;
        public final Object host;

        public ActionClickListener(int mode, Object host)
        {
            this.mode = mode;
            this.host = host;
        }

        @Override
        public final void onClick(View view) {
            if (this.mode != 0) {
                if (mode == 1) {
                    ActivityWaterConfigBinding binding = ((WaterConfigActivity)host).binding;
                    if (binding != null) {
                        // A tap anywhere on the reminder row is forwarded through callOnClick to
                        // the switch's own click handling.
                        binding.vRemindSwitch.callOnClick();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    throw null;
                }
            } else {
                // Mode 0 launches PickCupActivity with host as the Context.
                Intent intentStartPickCup = new Intent((WaterConfigActivity)this.host, PickCupActivity.class);
                ((WaterConfigActivity)host).startActivity(intentStartPickCup);
            }
        }
    }

    /**
     * Stateless, so one shared instance is used. Every toggle stores the new state under "key_water_remind", the
     * key onCreate reads with a default of true.
     */
    public static final class RemindToggleListener implements OnToggledListener {
        public static final RemindToggleListener INSTANCE = new RemindToggleListener();

        @Override
        public final void onSwitched(ToggleableView toggleableView, boolean isOn) {
            WaterPrefs.store.put("key_water_remind", isOn);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be set here, before any listener is created, because every listener and
        // updateValueTexts read it through the activity.
        ActivityWaterConfigBinding inflated = ActivityWaterConfigBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "ActivityWaterConfigBinding.inflate(layoutInflater)");
        this.binding = inflated;
        // binding was just given a non-null value, so each nested null check below passes, and the
        // trailing throws run only if binding is null.
        if (inflated != null) {
            setContentView(inflated.root);
            ActivityWaterConfigBinding viewBinding1 = this.binding;
            if (viewBinding1 != null) {
                Toolbar toolbar = viewBinding1.toolbar;
                Intrinsics.checkNotNullExpressionValue(toolbar, "binding.toolbar");
                setSupportActionBar(toolbar);
                ActivityWaterConfigBinding viewBinding2 = this.binding;
                if (viewBinding2 != null) {
                    viewBinding2.pickCupRow.setOnClickListener(new ActionClickListener(0, this));
                    ActivityWaterConfigBinding viewBinding3 = this.binding;
                    if (viewBinding3 != null) {
                        viewBinding3.remindRow.setOnClickListener(new ActionClickListener(1, this));
                        ActivityWaterConfigBinding viewBinding4 = this.binding;
                        if (viewBinding4 != null) {
                            LabeledSwitch labeledSwitch = viewBinding4.vRemindSwitch;
                            Intrinsics.checkNotNullExpressionValue(labeledSwitch, "binding.vRemindSwitch");
                            // A missing preference defaults to true, so reminders start switched
                            // on. setOn runs before the listener is attached, so no listener is
                            // registered while the stored state is applied.
                            Boolean remind = WaterPrefs.store.get("key_water_remind", Boolean.TRUE);
                            labeledSwitch.setOn(remind.booleanValue());
                            ActivityWaterConfigBinding viewBinding5 = this.binding;
                            if (viewBinding5 != null) {
                                viewBinding5.vRemindSwitch.setOnToggledListener(RemindToggleListener.INSTANCE);
                                ActivityWaterConfigBinding viewBinding6 = this.binding;
                                if (viewBinding6 != null) {
                                    viewBinding6.wakeUpRow.setOnClickListener(new WakeUpClickListener(this));
                                    ActivityWaterConfigBinding viewBinding7 = this.binding;
                                    if (viewBinding7 != null) {
                                        viewBinding7.sleepRow.setOnClickListener(new SleepClickListener(this));
                                        ActivityWaterConfigBinding viewBinding8 = this.binding;
                                        if (viewBinding8 != null) {
                                            viewBinding8.personalDataRow.setOnClickListener(new PersonalDataClickListener(this));
                                            ActivityWaterConfigBinding viewBinding9 = this.binding;
                                            if (viewBinding9 != null) {
                                                viewBinding9.adjustGoalRow.setOnClickListener(new AdjustGoalClickListener(this));
                                                // The last step fills the wake-up, sleep and goal
                                                // rows from WaterPrefs once every listener is in
                                                // place.
                                                updateValueTexts();
                                                return;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Rewrites the three value rows from WaterPrefs. It is called from onCreate and after every
     * save, so it must not run before onCreate sets binding. The goal gets an " ml" suffix, so a
     * goal of 2000 shows as "2000 ml".
     */
    public final void updateValueTexts() {
        ActivityWaterConfigBinding viewBinding1 = this.binding;
        if (viewBinding1 != null) {
            TextView textView = viewBinding1.tvWakeUpValue;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.tvWakeUpValue");
            textView.setText(WaterPrefs.getWakeUpTime());
            ActivityWaterConfigBinding viewBinding2 = this.binding;
            if (viewBinding2 != null) {
                TextView textView2 = viewBinding2.tvSleepValue;
                Intrinsics.checkNotNullExpressionValue(textView2, "binding.tvSleepValue");
                textView2.setText(WaterPrefs.getSleepTime());
                ActivityWaterConfigBinding viewBinding3 = this.binding;
                if (viewBinding3 != null) {
                    TextView textView3 = viewBinding3.tvAdjustGoalValue;
                    Intrinsics.checkNotNullExpressionValue(textView3, "binding.tvAdjustGoalValue");
                    textView3.setText(WaterPrefs.getGoal() + " ml");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
