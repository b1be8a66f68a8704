package app.overlay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** What the overlay tests share: running the main looper on, and taking down the window a test left. */
public final class OverlayTesting {
    private OverlayTesting() {
    }

    /** Runs the main looper a second on, so that posted work and animations finish. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Hides the floating window a test left showing and forgets it. */
    public static void hideOverlay() {
        if (PanelHolder.current != null) {
            PanelHolder.current.hide();
            PanelHolder.current = null;
        }
        idle();
    }
}
