// Stand-in for Colorful (io.multimoon.colorful), which no registry here serves: an AppCompatActivity
// themed by Colorful() before its views are made, and made anew when the settings change while it
// is in the background.
package io.multimoon.colorful;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CAppCompatActivity extends AppCompatActivity {
    private String themeString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ColorfulDelegate colorful = ColorfulKt.Colorful();
        colorful.apply(this, true, BaseTheme.THEME_APPCOMPAT);
        themeString = colorful.themeString();
        super.onCreate(savedInstanceState);
        // AppCompat sets its base theme anew when it brings in the night mode, the first time in a
        // process: the colours go on again before the views are made.
        colorful.apply(this, false, BaseTheme.THEME_APPCOMPAT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ColorfulKt.Colorful().themeString().equals(themeString)) {
            recreate();
        }
    }
}
