/*
 * Wires three reminder tiles under a root view (tomorrow, next week, custom) to one click listener
 * that turns the choice into a cron string for onPick. The two preset tiles compute a 09:00 time
 * from the current clock and convert it with the CronPicker helper. The custom tile opens a
 * CronPicker and forwards its string only when the pick succeeds. The open picker is kept in
 * activePopup so that dismissPopup can close it.
 */
package app.notification;

import android.view.View;
import android.widget.LinearLayout;

import com.lorlefen.controller.R;

import java.util.Calendar;

import app.cron.picker.CronPicker;
import app.cron.picker.Switchable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReminderOptions {
    public CronPicker activePopup;

    public final void bindOptions(View root, final boolean selected, final Function1<? super String, Unit> onPick) {
        if (root == null) {
            Intrinsics.checkParameterIsNotNull(root, "root");
            throw null;
        }
        if (onPick == null) {
            Intrinsics.checkParameterIsNotNull(onPick, "onPick");
            throw null;
        }
        // One listener serves all three tiles and tells them apart by comparing the clicked view
        // with each tile looked up again from root. It deselects all three first, so at most one
        // ends up selected.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((LinearLayout) root.findViewById(R.id.ll_remind_tomorrow)).setSelected(false);
                ((LinearLayout) root.findViewById(R.id.ll_remind_next_week)).setSelected(false);
                ((LinearLayout) root.findViewById(R.id.ll_remind_custom)).setSelected(false);

                Calendar calendar;
                if (Intrinsics.areEqual(view, (LinearLayout) root.findViewById(R.id.ll_remind_tomorrow))) {
                    // Tomorrow at 09:00
                    view.setSelected(selected);
                    calendar = Calendar.getInstance();
                    // Field 5 is Calendar.DATE, so this moves one day ahead before the time is
                    // pinned; a click at 22:30 yields 09:00 the next day.
                    calendar.add(5, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                } else if (Intrinsics.areEqual(view, (LinearLayout) root.findViewById(R.id.ll_remind_next_week))) {
                    // Next Monday at 09:00
                    view.setSelected(selected);
                    calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // Field 7 is DAY_OF_WEEK and 2 is Calendar.MONDAY. The do loop always advances
                    // at least one day, so a click on a Monday gives the Monday seven days later,
                    // and a click on a Sunday gives the next day.
                    do {
                        calendar.add(5, 1);
                    } while (calendar.get(7) != 2);
                } else if (Intrinsics.areEqual(view, (LinearLayout) root.findViewById(R.id.ll_remind_custom))) {
                    CronPicker picker = new CronPicker(root, null);
                    final class PickLambda extends Lambda implements Function2 {
                        public PickLambda() {
                            super(2);
                        }

                        @Override
                        public Object invoke(Object o1, Object o2) {
                            if (!((Boolean) o1).booleanValue()) return Unit.INSTANCE;
                            // A refused pick (false) carries the picker's error message, not a cron.
                            String s = (String) o2;
                            if (s == null) {
                                Intrinsics.checkParameterIsNotNull(s, "s");
                                throw null;
                            }
                            // The custom tile is selected only after an accepted pick, so a
                            // refused pick leaves all three tiles deselected.
                            view.setSelected(selected);

                            onPick.invoke(s);
                            return Unit.INSTANCE;
                        }
                    }
                    picker.show(new PickLambda());
                    activePopup = picker;
                    return;
                } else {
                    return;
                }
                CronPicker.Helper helper = CronPicker.HELPER;
                Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
                // Both preset branches reach this point with calendar set; the helper turns its
                // epoch millis into the cron string.
                String time = helper.cronFromMillis(calendar.getTimeInMillis());
                onPick.invoke(time);
            }
        };
        ((LinearLayout) root.findViewById(R.id.ll_remind_tomorrow)).setOnClickListener(clickListener);
        ((LinearLayout) root.findViewById(R.id.ll_remind_next_week)).setOnClickListener(clickListener);
        ((LinearLayout) root.findViewById(R.id.ll_remind_custom)).setOnClickListener(clickListener);
    }

    /**
     * Returns false only when no picker is held; otherwise it dismisses the picker and returns
     * true.
     */
    public final boolean dismissPopup() {
        CronPicker cronPicker = activePopup;
        if (cronPicker == null) {
            return false;
        }
        if (cronPicker != null) {
            cronPicker.dismiss();
        }
        Switchable popup = activePopup;
        if (popup == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The reference is cleared only once the picker's enabled flag is false; while the flag
        // stays true, a later call dismisses the picker again.
        if (!popup.enabled) {
            activePopup = null;
        }
        return true;
    }
}
