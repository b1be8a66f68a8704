/*
 * Static display helpers for the ripple overlay: dp-to-pixel conversion with the system density,
 * bitmap allocation that retries after garbage collection, and copying a view's current look into
 * a bitmap. Density and a shared scratch Canvas are set once in the static initializer.
 */
package app.overlay.ripple;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class DisplayUtils {
    public static final float density;
    public static final Canvas scratchCanvas;

    /**
     * Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, giving 14.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    /**
     * On OutOfMemoryError, runs System.gc and tries again, up to retries more times, then returns null.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config, int retries) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            if (retries > 0) {
                System.gc();
                return createBitmap(width, height, config, retries - 1);
            }
            return null;
        }
    }

    /**
     * An ImageView holding a BitmapDrawable returns that drawable's own bitmap. Other views are
     * drawn into a new ARGB_8888 bitmap of their current size, or null when allocation fails after
     * one retry.
     */
    public static Bitmap snapshot(View view) {
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        view.clearFocus();

        Bitmap createBitmap = createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888, 1);
        if (createBitmap != null) {
            // The static Canvas is shared by all callers, so it is locked while bound. It is
            // detached afterwards so it keeps no reference to the bitmap.
            synchronized (scratchCanvas) {
                scratchCanvas.setBitmap(createBitmap);
                view.draw(scratchCanvas);
                scratchCanvas.setBitmap(null);
            }
        }
        return createBitmap;
    }

    static {
        Resources system = Resources.getSystem();
        density = system.getDisplayMetrics().density;
        scratchCanvas = new Canvas();
    }
}
