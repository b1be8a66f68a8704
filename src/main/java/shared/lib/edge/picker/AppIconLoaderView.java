package shared.lib.edge.picker;

import android.view.View;

import com.lorlefen.controller.R;

/** The picker's progress bar, hidden once the list has loaded. */
public final class AppIconLoaderView {
    private final View root;

    public AppIconLoaderView(View root) {
        this.root = root;
    }

    public void onLoaded() {
        root.findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }
}
