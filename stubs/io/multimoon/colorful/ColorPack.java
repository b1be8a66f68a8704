// Stand-in for Colorful (io.multimoon.colorful), which no registry here serves: the shades of a
// theme colour (the app uses only the dark one).
package io.multimoon.colorful;

public final class ColorPack {
    private final ColorfulColor dark;

    public ColorPack(ColorfulColor dark) {
        this.dark = dark;
    }

    public ColorfulColor dark() {
        return dark;
    }
}
