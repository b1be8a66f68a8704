// Stand-in for Colorful (io.multimoon.colorful), which no registry here serves: changes the theme
// settings; apply() saves them in the prefs file PREF_NAME and makes them current. Only the members
// the app calls.
package io.multimoon.colorful;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemeEditor {
    public static final Companion Companion = new Companion();

    private ThemeColorInterface primaryColor;
    private ThemeColorInterface accentColor;
    private boolean darkTheme;
    private boolean translucent;
    private int customTheme;

    public ThemeEditor(ThemeColorInterface primaryColor, ThemeColorInterface accentColor,
                       boolean darkTheme, boolean translucent, int customTheme) {
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.darkTheme = darkTheme;
        this.translucent = translucent;
        this.customTheme = customTheme;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The SharedPreferences file that holds the theme settings. */
        public String getPREF_NAME() {
            return "io.multimoon.colorful.colorvals";
        }
    }

    public ThemeEditor setPrimaryColor(ThemeColorInterface color) {
        this.primaryColor = color;
        return this;
    }

    public ThemeEditor setAccentColor(ThemeColorInterface color) {
        this.accentColor = color;
        return this;
    }

    /** Saves the settings and makes them the current ones (Colorful()). */
    public void apply(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Companion.getPREF_NAME(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit()
                .putBoolean("dark_theme", darkTheme)
                .putString("primary_theme", primaryColor.getThemeName())
                .putString("accent_theme", accentColor.getThemeName())
                .putBoolean("translucent", translucent);
        if (customTheme != 0) editor.putInt("custom_theme", customTheme);
        else editor.remove("custom_theme");
        editor.apply();
        ColorfulKt.setMInstance(new ColorfulDelegate(primaryColor, accentColor, darkTheme, translucent, customTheme));
    }
}
