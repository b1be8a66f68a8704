// Stand-in for Colorful (io.multimoon.colorful), which no registry here serves: one colour, given as
// "#RRGGBB".
package io.multimoon.colorful;

import android.graphics.Color;

public final class ColorfulColor {
    private final String hex;

    public ColorfulColor(String hex) {
        this.hex = hex;
    }

    public int asInt() {
        return Color.parseColor(hex);
    }
}
