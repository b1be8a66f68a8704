// Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: toasts with a
// coloured rounded background, an optional icon and white text. The view is built in code, since a
// stand-in has no layouts. Only the members the app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");
    private static final int TEXT_COLOR = Color.WHITE;

    private Toasty() {
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, null, NORMAL_COLOR, duration, false, true);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, null, INFO_COLOR, duration, false, true);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return custom(context, message, null, WARNING_COLOR, duration, false, true);
    }

    /**
     * A toast showing message, with icon in front of it when withIcon is set, on a background of
     * tintColor when shouldTint is set (else the neutral dark one).
     */
    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor,
                               int duration, boolean withIcon, boolean shouldTint) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(24 * density);
        background.setColor(shouldTint ? tintColor : NORMAL_COLOR);
        root.setBackground(background);
        if (withIcon && icon != null) {
            ImageView iconView = new ImageView(context);
            Drawable tinted = icon.mutate();
            tinted.setTint(TEXT_COLOR);
            iconView.setImageDrawable(tinted);
            int size = Math.round(24 * density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = pad / 2;
            root.addView(iconView, lp);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(TEXT_COLOR);
        text.setTextSize(16);
        root.addView(text);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(root);
        return toast;
    }
}
