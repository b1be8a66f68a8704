/*
 * Shows Toasty toasts on the application context, styled normal by showToast, info by
 * showLongToast and warning by the warning methods. The int overloads look up a string resource
 * and pass it to the CharSequence variants, which do nothing when the text is null.
 */
package app.cron.picker;

import com.lorlefen.controller.MApplication;

import es.dmoral.toasty.Toasty;

public final class ToastUtils {

    public static final Companion companion = new Companion();

    public static void showToast(CharSequence text) {
        companion.showToast(text);
    }

    public static void showToastRes(int text) {
        companion.showToast(text);
    }

    public static void showLongToast(CharSequence text) {
        companion.showLongToast(text);
    }

    public static void showWarningToastText(CharSequence text) {
        companion.showWarningToastText(text);
    }

    public static final class Companion {
        public Companion() {
        }

        public final void showToast(CharSequence text) {
            if (text != null) {
                // Duration 0 is Toast.LENGTH_SHORT, the value every variant here passes.
                Toasty.normal(MApplication.Companion.getAppContext(), ToastUtils.companion.toText(text), 0).show();
            }
        }

        /**
         * Looks up the resource through MApplication's app context, so that context must already
         * exist.
         */
        public final void showLongToast(int text) {
            showLongToast(MApplication.Companion.getAppContext().getResources().getString(text));
        }

        public final void showWarningToast(int text) {
            showWarningToastText(MApplication.Companion.getAppContext().getResources().getString(text));
        }

        /**
         * Toast from a string resource
         */
        public final void showToast(int text) {
            showToast(MApplication.Companion.getAppContext().getResources().getString(text));
        }

        public final void showLongToast(CharSequence text) {
            if (text != null) {
                Toasty.info(MApplication.Companion.getAppContext(), text, 0).show();
            }
        }

        public final void showWarningToastText(CharSequence text) {
            if (text != null) {
                Toasty.warning(MApplication.Companion.getAppContext(), text, 0).show();
            }
        }

        /**
         * Converts the text to a String because the normal toast call here is given a String
         * instead of the CharSequence.
         */
        public final String toText(CharSequence text) {
            return text.toString();
        }
    }
}
