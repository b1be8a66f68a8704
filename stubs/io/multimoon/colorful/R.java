// Stand-in for Colorful (io.multimoon.colorful), which no registry here serves: its two base styles.
// A stand-in ships no resources, so they are AppCompat's own dark and light themes (without action
// bar, as the app's activities bring their own toolbars).
package io.multimoon.colorful;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int Colorful_Dark = androidx.appcompat.R.style.Theme_AppCompat_NoActionBar;
        public static final int Colorful_Light = androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;

        private style() {
        }
    }
}
