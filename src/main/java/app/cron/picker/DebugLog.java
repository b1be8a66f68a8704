/*
 * Every static entry point forwards to companion.logInfo and drops its message argument, so a
 * string passed to log or logInfo goes nowhere.
 */
package app.cron.picker;

/**
 * Debug logging hooks; both calls are currently no-ops.
 */
public final class DebugLog {

    public static final Companion companion = new Companion();

    public static final Companion Companion = companion;

    public static void logInfo() {
        companion.logInfo();
    }

    public static void logInfo(String message) {
        companion.logInfo();
    }

    public static void log() {
        companion.logInfo();
    }

    public static void log(String message) {
        companion.logInfo();
    }

    public static final class Companion {

        public Companion() {

        }

        /**
         * Called by the error paths, for example in ColorUtils, with no message.
         */
        public final void logError() {
        }

        public final void logInfo() {
        }
    }

}
