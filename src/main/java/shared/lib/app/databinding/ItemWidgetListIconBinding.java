/*
 * Inflates item_widget_list_icon and finds its name label, delete icon, folder placeholder, folder
 * view and icon view once by id, so adapters reach them through fields.
 */
package shared.lib.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.IconImageView;
import com.lorlefen.edge.widgets.FolderView;

/** A chosen app, folder or contact cell (layout item_widget_list_icon). */
public final class ItemWidgetListIconBinding {
    private final View root;
    public final TextView tvName;
    public final ImageView tvDelete;
    public final View tmpFolder;
    public final FolderView ivFolder;
    public final IconImageView ivIcon;

    /**
     * Each lookup searches the root's tree, so with attach true the root is the parent and the
     * lookups search the parent's tree.
     */
    private ItemWidgetListIconBinding(View root) {
        this.root = root;
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvDelete = root.findViewById(R.id.tv_delete);
        this.tmpFolder = root.findViewById(R.id.tmp_folder);
        this.ivFolder = root.findViewById(R.id.iv_folder);
        this.ivIcon = root.findViewById(R.id.iv_icon);
    }

    public static ItemWidgetListIconBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attach is passed straight to the inflater; when it is true and parent is set, the
        // returned view is the parent.
        return new ItemWidgetListIconBinding(inflater.inflate(R.layout.item_widget_list_icon, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
