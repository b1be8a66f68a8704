// Stand-in for Colorful (io.multimoon.colorful), which no registry here serves: the current theme
// (primary and accent colour, dark or light, translucent, an optional extra style). apply() gives an
// activity or ContextThemeWrapper the dark or light base theme, the primary and accent colours'
// styles and the extra style. Only the members the app calls.
package io.multimoon.colorful;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

public class ColorfulDelegate {
    private final ThemeColorInterface primaryColor;
    private final ThemeColorInterface accentColor;
    private final boolean darkTheme;
    private final boolean translucent;
    private final int customTheme;

    public ColorfulDelegate(ThemeColorInterface primaryColor, ThemeColorInterface accentColor,
                            boolean darkTheme, boolean translucent, int customTheme) {
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.darkTheme = darkTheme;
        this.translucent = translucent;
        this.customTheme = customTheme;
    }

    public ThemeColorInterface getAccentColor() {
        return accentColor;
    }

    public boolean getDarkTheme() {
        return darkTheme;
    }

    /** An editor starting from the current settings. */
    public ThemeEditor edit() {
        return new ThemeEditor(primaryColor, accentColor, darkTheme, translucent, customTheme);
    }

    /**
     * With override, sets the base theme (dark or light) on the context, which must be an activity
     * or another ContextThemeWrapper; then lays the primary and accent colours' styles over it,
     * then the custom style, if any, and on an activity the translucent status bar.
     */
    public void apply(Context context, boolean override, BaseTheme baseTheme) {
        if (!(context instanceof ContextThemeWrapper)) {
            throw new IllegalArgumentException("Colorful can only theme an Activity or ContextThemeWrapper");
        }
        ContextThemeWrapper wrapper = (ContextThemeWrapper) context;
        if (override) {
            wrapper.setTheme(darkTheme ? baseTheme.darkStyle : baseTheme.lightStyle);
        }
        wrapper.getTheme().applyStyle(primaryColor.getPrimaryStyle(), true);
        wrapper.getTheme().applyStyle(accentColor.getAccentStyle(), true);
        if (customTheme != 0) {
            wrapper.getTheme().applyStyle(customTheme, true);
        }
        if (translucent && context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Identifies the settings, so a themed activity can tell that they changed. */
    String themeString() {
        return primaryColor.getThemeName() + ":" + accentColor.getThemeName() + ":" + darkTheme + ":" + translucent + ":" + customTheme;
    }
}
