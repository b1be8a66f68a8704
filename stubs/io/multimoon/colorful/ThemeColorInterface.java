// Stand-in for Colorful (io.multimoon.colorful), which no registry here serves: a theme colour, saved
// by its name. Only the members the app calls.
package io.multimoon.colorful;

public interface ThemeColorInterface {
    Companion Companion = new Companion();

    String getThemeName();

    ColorPack getColorPack();

    /** The style that gives a theme this colour as colorPrimary and colorPrimaryDark. */
    int getPrimaryStyle();

    /** The style that gives a theme this colour as colorAccent. */
    int getAccentStyle();

    final class Companion {
        private Companion() {
        }

        /** The ThemeColor saved under name. */
        public ThemeColorInterface parse(String name) {
            for (ThemeColor color : ThemeColor.values()) {
                if (color.getThemeName().equals(name)) return color;
            }
            throw new IllegalArgumentException("Unknown theme colour: " + name);
        }
    }
}
