// Stand-in for Colorful (io.multimoon.colorful), which no registry here serves: the colours a theme
// can take (the app names ORANGE as its default; the accent picker offers all of them), each with
// its dark shade (Material Design 700) and its primary and accent styles (res/values/colorful.xml),
// saved by its lower-case name.
package io.multimoon.colorful;

public enum ThemeColor implements ThemeColorInterface {
    RED("#D32F2F", R.style.Colorful_Primary_Red, R.style.Colorful_Accent_Red),
    PINK("#C2185B", R.style.Colorful_Primary_Pink, R.style.Colorful_Accent_Pink),
    PURPLE("#7B1FA2", R.style.Colorful_Primary_Purple, R.style.Colorful_Accent_Purple),
    DEEP_PURPLE("#512DA8", R.style.Colorful_Primary_DeepPurple, R.style.Colorful_Accent_DeepPurple),
    INDIGO("#303F9F", R.style.Colorful_Primary_Indigo, R.style.Colorful_Accent_Indigo),
    BLUE("#1976D2", R.style.Colorful_Primary_Blue, R.style.Colorful_Accent_Blue),
    LIGHT_BLUE("#0288D1", R.style.Colorful_Primary_LightBlue, R.style.Colorful_Accent_LightBlue),
    CYAN("#0097A7", R.style.Colorful_Primary_Cyan, R.style.Colorful_Accent_Cyan),
    TEAL("#00796B", R.style.Colorful_Primary_Teal, R.style.Colorful_Accent_Teal),
    GREEN("#388E3C", R.style.Colorful_Primary_Green, R.style.Colorful_Accent_Green),
    LIGHT_GREEN("#689F38", R.style.Colorful_Primary_LightGreen, R.style.Colorful_Accent_LightGreen),
    LIME("#AFB42B", R.style.Colorful_Primary_Lime, R.style.Colorful_Accent_Lime),
    YELLOW("#FBC02D", R.style.Colorful_Primary_Yellow, R.style.Colorful_Accent_Yellow),
    AMBER("#FFA000", R.style.Colorful_Primary_Amber, R.style.Colorful_Accent_Amber),
    ORANGE("#F57C00", R.style.Colorful_Primary_Orange, R.style.Colorful_Accent_Orange),
    DEEP_ORANGE("#E64A19", R.style.Colorful_Primary_DeepOrange, R.style.Colorful_Accent_DeepOrange),
    BROWN("#5D4037", R.style.Colorful_Primary_Brown, R.style.Colorful_Accent_Brown),
    GREY("#616161", R.style.Colorful_Primary_Grey, R.style.Colorful_Accent_Grey),
    BLUE_GREY("#455A64", R.style.Colorful_Primary_BlueGrey, R.style.Colorful_Accent_BlueGrey);

    private final ColorPack colorPack;
    private final int primaryStyle;
    private final int accentStyle;

    ThemeColor(String dark, int primaryStyle, int accentStyle) {
        this.colorPack = new ColorPack(new ColorfulColor(dark));
        this.primaryStyle = primaryStyle;
        this.accentStyle = accentStyle;
    }

    @Override
    public String getThemeName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public ColorPack getColorPack() {
        return colorPack;
    }

    @Override
    public int getPrimaryStyle() {
        return primaryStyle;
    }

    @Override
    public int getAccentStyle() {
        return accentStyle;
    }
}
