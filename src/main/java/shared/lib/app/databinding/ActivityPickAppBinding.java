/*
 * Inflates activity_pick_app and looks up its toolbar and selection list once, keeping them in
 * fields beside the root LinearLayout.
 */
package shared.lib.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.R;

/** The edge pickers' screen (layout activity_pick_app). */
public final class ActivityPickAppBinding {
    private final LinearLayout root;
    public final Toolbar toolbar;
    public final RecyclerView recyclerSelect;

    private ActivityPickAppBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.recyclerSelect = root.findViewById(R.id.recycler_select);
    }

    public static ActivityPickAppBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's own layout_ attributes get no parent to apply them; the
        // cast needs the layout's root to be a LinearLayout.
        return new ActivityPickAppBinding((LinearLayout) inflater.inflate(R.layout.activity_pick_app, null, false));
    }

    public View getRoot() {
        return root;
    }
}
