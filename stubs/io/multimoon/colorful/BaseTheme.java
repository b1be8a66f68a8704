// Stand-in for Colorful (io.multimoon.colorful), which no registry here serves: the family of base
// themes apply() sets, with its dark and light style.
package io.multimoon.colorful;

public enum BaseTheme {
    THEME_APPCOMPAT(R.style.Colorful_Dark, R.style.Colorful_Light);

    final int darkStyle;
    final int lightStyle;

    BaseTheme(int darkStyle, int lightStyle) {
        this.darkStyle = darkStyle;
        this.lightStyle = lightStyle;
    }
}
