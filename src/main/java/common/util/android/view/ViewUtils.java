package common.util.android.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.overlay.ripple.DisplayUtils;
import app.util.AppUtils;

/** The edge widgets' view helpers, done by this version's DisplayUtils and AppUtils. */
public final class ViewUtils {
    public static int dp(int dp) {
        return DisplayUtils.dpToPx(dp);
    }

    public static float dpFloat(int dp) {
        return dp * DisplayUtils.density;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return AppUtils.drawableToBitmap(drawable);
    }
}
