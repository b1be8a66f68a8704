/*
 * Wraps the inflated item_edge_app_icon_dot_line row, keeping only its root view.
 */
package shared.lib.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlefen.controller.R;

/** The divider row of the chosen grid (layout item_edge_app_icon_dot_line). */
public final class ItemEdgeAppIconDotLineBinding {
    private final View root;

    private ItemEdgeAppIconDotLineBinding(View root) {
        this.root = root;
    }

    /**
     * When attach is true and a parent is given, inflate returns the parent, so root would hold
     * the parent and not the row.
     */
    public static ItemEdgeAppIconDotLineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new ItemEdgeAppIconDotLineBinding(inflater.inflate(R.layout.item_edge_app_icon_dot_line, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
