package shared.view.util.ext;

import android.view.View;

/** Shows or hides (GONE) a view. */
public final class ViewUtils {
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
