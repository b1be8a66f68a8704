/*
 * Returns the default display's height in pixels for an activity's window; the static method
 * forwards to the companion.
 */
package app.cron.picker;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    public static final Companion companion = new Companion();

    public static int getDisplayHeight(Activity activity) {
        return companion.getDisplayHeight(activity);
    }

    public static final class Companion {
        public Companion() {
        }

        public final int getDisplayHeight(Activity activity) {
            WindowManager wm = activity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            // The height comes from the display the activity's WindowManager reports, not from the
            // activity's own view.
            return display.getHeight();
        }
    }
}
