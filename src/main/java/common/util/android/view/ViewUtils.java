/*
 * Static helpers for the edge widgets that turn dp and sp into pixels, draw a drawable into a
 * bitmap, read the accent colour and centre text; most delegate to DisplayUtils, AppUtils or
 * SettingsStore.
 */
package common.util.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import app.data.repo.SettingsStore;
import app.overlay.ripple.DisplayUtils;
import app.util.AppUtils;

/** The edge widgets' view helpers, done by this version's DisplayUtils and AppUtils. */
public final class ViewUtils {
    public static int dp(int dp) {
        return DisplayUtils.dpToPx(dp);
    }

    public static float dpFloat(int dp) {
        // Multiplies by DisplayUtils.density directly and keeps the fraction, where dp returns an
        // int.
        return dp * DisplayUtils.density;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return AppUtils.drawableToBitmap(drawable);
    }

    // the edge compass's helpers
    public static int dpToPx(int dp, Context context) {
        return AppUtils.dpToPx(dp, context);
    }

    public static float spToPx(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int themeColor(Context context) {
        return SettingsStore.instance.getAccentColor(context);
    }

    /** Draws text centred on (x, y). */
    public static void drawText(View view, String text, int x, int y, Paint paint, Canvas canvas) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The measured box moves the start left by half the text width and the baseline down by
        // half its height; a 40 by 10 box at (100, 50) starts at 80 with baseline 55.
        canvas.drawText(text, x - bounds.width() / 2f, y + bounds.height() / 2f, paint);
    }
}
