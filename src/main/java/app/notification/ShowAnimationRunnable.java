/*
 * Posted by Overlay.show so that it runs after the overlay root is laid out. It moves the content
 * down by its own measured height, makes the overlay visible, then slides the content back to zero
 * over 300ms.
 */
package app.notification;

import android.view.View;

public final class ShowAnimationRunnable implements Runnable {
    public final View content;
    public final View overlay;

    @Override
    public final void run() {
        // start the content below its place, then slide it up
        int height = content.getMeasuredHeight();
        content.setTranslationY(height);
        // Visibility changes only after the offset is applied, so the content never appears in its
        // final place first.
        overlay.setVisibility(View.VISIBLE);
        content.animate().translationY(0).setDuration(300).start();
    }

    public ShowAnimationRunnable(View view, View overlayView) {
        content = view;
        overlay = overlayView;
    }
}
