/*
 * Keeps three number pickers for year, month and day in step and reports the chosen date as a
 * zero-padded, hyphen-joined year-month-day string. The constructor limits the year picker to the
 * current year through one hundred years later and sizes the day range. It then attaches one
 * ValueChangeListener per picker. A year or month change reruns updateDayRange before onChange
 * receives getDate's string, while a day change only notifies. setDate parses the same form that
 * getDate produces.
 */
package app.datepicker;

import com.lorlefen.controller.widget.picker.NumberPicker;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DatePickerController {
    /**
     * Optional callback. When it is null, picker changes still adjust the day range but nothing is
     * notified.
     */
    public Function1<? super String, Unit> onChange;
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;

    public DatePickerController(NumberPicker yearPicker, NumberPicker monthPicker,
                                NumberPicker dayPicker) {
        // Each null picker is rejected through Intrinsics before any field is assigned, so a
        // constructed controller holds three pickers.
        if (yearPicker == null) {
            Intrinsics.checkNotNullParameter(yearPicker, "yearPicker");
            throw null;
        } else if (monthPicker == null) {
            Intrinsics.checkNotNullParameter(monthPicker, "monthPicker");
            throw null;
        } else if (dayPicker != null) {
            this.yearPicker = yearPicker;
            this.monthPicker = monthPicker;
            this.dayPicker = dayPicker;

            int minValue = Calendar.getInstance().get(Calendar.YEAR);
            this.yearPicker.setMinValue(minValue);
            NumberPicker numberPicker = this.yearPicker;
            numberPicker.setMaxValue(numberPicker.getMinValue() + 100);

            // Sizes the day picker for the initial year and month before any listener is attached,
            // so this first adjustment triggers no onChange.
            updateDayRange();
            // The index tells the shared listener class which picker fired: 0 is year, 1 is month
            // and 2 is day.
            yearPicker.setOnValueChangedListener(new ValueChangeListener(0, this));
            monthPicker.setOnValueChangedListener(new ValueChangeListener(1, this));
            dayPicker.setOnValueChangedListener(new ValueChangeListener(2, this));
        } else {
            Intrinsics.checkNotNullParameter(dayPicker, "dayPicker");
            throw null;
        }
    }

    public final void setDate(String str) {
        if (str != null) {
            List splitString = StringsKt.split(
                    str, new String[]{"-"}, false, 0);
            this.yearPicker.setValue(Integer.parseInt((String) splitString.get(0)));
            this.monthPicker.setValue(Integer.parseInt((String) splitString.get(1)));
            // Runs between month and day so that the day maximum already fits the new month.
            // Setting day 29 for a leap-year February works because the maximum was raised to 29
            // first.
            updateDayRange();
            this.dayPicker.setValue(Integer.parseInt((String) splitString.get(2)));
            return;
        }
        Intrinsics.checkNotNullParameter(str, "dateStr");
        throw null;
    }

    public final void updateDayRange() {
        int year = this.yearPicker.getValue();
        int month = this.monthPicker.getValue();
        this.dayPicker.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // Day 1 keeps the lenient calendar from rolling over. With today's day 31 left in place,
        // setting February would resolve to March and report 31 days.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (this.dayPicker.getMaxValue() != actualMaximum) {
            this.dayPicker.setMaxValue(actualMaximum);
        }
    }

    public final String getDate() {
        Object[] args = new Object[3];
        args[0] = Integer.valueOf(yearPicker.getValue());
        args[1] = Integer.valueOf(monthPicker.getValue());
        args[2] = Integer.valueOf(dayPicker.getValue());
        // Zero-pads each part, so month 3 and day 7 become 03 and 07 and the year has at least
        // four digits. This is the form setDate splits on hyphens.
        String date = String.format("%04d-%02d-%02d", Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(date, "java.lang.String.format(format, *args)");
        return date;
    }

    public static final class ValueChangeListener implements NumberPicker.OnValueChangeListener {
        public final int index;
        public final Object owner;

        public ValueChangeListener(int index, Object owner) {
            this.index = index;
            this.owner = owner;
        }

        @Override // com.lorlefen.controller.widget.picker.NumberPicker.OnValueChangeListener
        public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
            Unit unit;
            int which = this.index;
            if (which == 0) {
                ((DatePickerController) this.owner).updateDayRange();
                Function1 listener = ((DatePickerController) this.owner).onChange;
                if (listener != null) {
                    unit = (Unit) listener.invoke(((DatePickerController) this.owner).getDate());
                }
            } else if (which != 1) {
                if (which != 2) {
                    throw null;
                }
                // A day change cannot alter the valid range, so only the callback runs.
                Function1 listener = ((DatePickerController) this.owner).onChange;
                if (listener != null) {
                    unit = (Unit) listener.invoke(((DatePickerController) this.owner).getDate());
                }
            } else {
                ((DatePickerController) this.owner).updateDayRange();
                Function1 listener = ((DatePickerController) this.owner).onChange;
                if (listener != null) {
                    unit = (Unit) listener.invoke(((DatePickerController) this.owner).getDate());
                }
            }
        }
    }
}
