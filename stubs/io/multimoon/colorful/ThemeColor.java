// Stand-in for Colorful (io.multimoon.colorful), which no registry here serves: the colours a theme
// can take (the app names ORANGE as its default; the accent picker offers all of them), each with
// its dark shade (Material Design 700), saved by its lower-case name.
package io.multimoon.colorful;

public enum ThemeColor implements ThemeColorInterface {
    RED("#D32F2F"),
    PINK("#C2185B"),
    PURPLE("#7B1FA2"),
    DEEP_PURPLE("#512DA8"),
    INDIGO("#303F9F"),
    BLUE("#1976D2"),
    LIGHT_BLUE("#0288D1"),
    CYAN("#0097A7"),
    TEAL("#00796B"),
    GREEN("#388E3C"),
    LIGHT_GREEN("#689F38"),
    LIME("#AFB42B"),
    YELLOW("#FBC02D"),
    AMBER("#FFA000"),
    ORANGE("#F57C00"),
    DEEP_ORANGE("#E64A19"),
    BROWN("#5D4037"),
    GREY("#616161"),
    BLUE_GREY("#455A64");

    private final ColorPack colorPack;

    ThemeColor(String dark) {
        this.colorPack = new ColorPack(new ColorfulColor(dark));
    }

    @Override
    public String getThemeName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public ColorPack getColorPack() {
        return colorPack;
    }
}
