/*
 * Derives a display color for an app from its launcher icon and stores it per package name in the
 * static colorCache, so later lookups skip decoding the icon. getAppColor forwards to the
 * companion's two-argument getIconColor; the one-argument overload uses a random color from a
 * resource array instead.
 */
package app.cron.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import app.util.AppUtils;

import com.lorlefen.controller.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.random.Random;

/** Helper for resolve color. */
public final class ColorUtils {

    public static final Companion companion = new Companion();

    public static final Companion Companion = companion;

    public static int getAppColor(Context context, String pkg) {
        return companion.getIconColor(context, pkg);
    }

    /**
     * To avoid get duplicated icon & color
     */
    public static final Map<String,Integer> colorCache = new LinkedHashMap<>();


    public static final class Companion {
        public Companion() {
        }

        /**
         * Ignores any package and returns a random material color, so two calls can return
         * different colors.
         */
        public final int getIconColor(Context context) {
            return pickMaterialColor(context);
        }

        public final int pickMaterialColor(Context context) {
            String[] materialColors = context.getResources().getStringArray(R.array.material_colors);
            // nextInt(length - 1) yields an index from 0 to length - 2; with five entries, the
            // index is 0 to 3.
            return Color.parseColor(materialColors[Random.Default.nextInt(materialColors.length - 1)]);
        }

        public final int getIconColor(Context context, String pkg) {
            // A cache hit returns the stored color without asking the package manager again.
            if (colorCache.containsKey(pkg)) {
                Integer num = colorCache.get(pkg);
                if (num != null) {
                    return num.intValue();
                }
                throw new NullPointerException();
            }
            try {
                Bitmap ic = AppUtils.drawableToBitmap(context.getPackageManager().getApplicationIcon(pkg));
                Palette.Builder builder = new Palette.Builder(ic);
                // White is the fallback color, so getting white back means there is no light
                // vibrant swatch; that triggers the light muted attempt, which can itself return
                // white.
                int iconColor = builder.generate().getColorForTarget(Target.LIGHT_VIBRANT, Color.WHITE);
                if (iconColor == Color.WHITE) {
                    iconColor = builder.generate().getColorForTarget(Target.LIGHT_MUTED, Color.WHITE);
                }
                colorCache.put(pkg, iconColor);
                return iconColor;
            } catch (Exception unused) {
                DebugLog.Companion log = DebugLog.companion;
                String str = "Error get color:" + pkg;
                // Failures, such as an uninstalled package, are not cached, so each call retries.
                log.logError();
                // Red is returned for any exception, for example a package name that is not
                // installed.
                return Color.RED;
            }
        }
    }
}
