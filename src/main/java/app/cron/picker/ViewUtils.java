package app.cron.picker;

import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

public class ViewUtils {

    static {
        Executors.newSingleThreadExecutor();
    }

    /**
     * Replaces \r\n and \n with spaces and trims the string.
     * @param s input string
     * @return the cleaned string, or an empty string for null
     */
    public static String trimNewlines(String s) {
        // Null yields an empty string. A lone \r is kept. For example, "a\r\nb\n" becomes "a b".
        if (s == null) {
            return "";
        }
        // replace \r\n and \n with spaces, then trim
        return s.replaceAll("(\r\n|\n)", " ").trim();
    }

    /**
     * Sets bit 0x40 in the hidden privateFlags field of the layout params via reflection.
     */
    public static void enablePrivateFlag(WindowManager.LayoutParams layoutParams) {
        try {
            // getField sees only public fields. If the field is absent or inaccessible, the
            // exception is printed and the params stay unchanged.
            Field f = layoutParams.getClass().getField("privateFlags");
            int privateFlags = (int) f.get(layoutParams);
            f = layoutParams.getClass().getField("privateFlags");
            // The OR keeps every existing private flag bit set.
            f.set(layoutParams, privateFlags | 0x00000040);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
