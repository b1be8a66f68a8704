/*
 * Formats a picker value by passing it to suffix as a format pattern in the picker's locale, so
 * suffix "%d min" turns 5 into "5 min".
 */
package app.datepicker;

import com.lorlefen.controller.widget.picker.NumberPicker;

public class SuffixFormatter implements NumberPicker.Formatter {
    public final NumberPicker picker;
    public final String suffix;

    @Override
    public String format(int value) {
        return String.format(picker.locale, suffix, Integer.valueOf(value));
    }

    public SuffixFormatter(NumberPicker picker, String suffix) {
        this.picker = picker;
        this.suffix = suffix;
    }
}
