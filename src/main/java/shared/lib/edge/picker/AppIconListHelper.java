/*
 * Backs a picker's searchable upper list. A loader gathers entries into pendingIcons, publish
 * copies them into icons, and filter narrows icons by name into the adapter's shown list. Tapping
 * a row passes its IconUiObj to the subclass's addIcon. On launch_app rows, the activity link
 * remembers the entry in selectedIcon and starts PackageActivity through the subclass's
 * launchIntent; onActivityResult later adds a copy of that entry carrying the returned component.
 */
package shared.lib.edge.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cron.picker.ImageLoader;

import com.lorlefen.controller.PackageActivity;
import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.IconUiObj;
import com.lorlefen.controller.widget.IconImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The upper list of the edge pickers: rows like AbstractIconPanel's (icon_item_app_normal), filtered
 * by the search text. A row tap hands the entry to addIcon; an app row's activity link opens
 * PackageActivity through launchIntent, and its result (onActivityResult) adds the app with the
 * chosen activity.
 */
public abstract class AppIconListHelper {
    public final Context context;
    /** Entries a load is collecting; shown by publish. */
    public final List<IconUiObj> pendingIcons = new ArrayList<>();
    /**
     * The full published set. filter always reads from here, never from shown, so shortening the
     * query brings hidden rows back.
     */
    public final List<IconUiObj> icons = new ArrayList<>();
    public final IconAdapter adapter = new IconAdapter();
    /**
     * Set by an activity-link tap and cleared once a result adds it. If the result is refused or
     * cancelled, it stays until the next link tap replaces it.
     */
    public IconUiObj selectedIcon;

    public AppIconListHelper(Context context) {
        this.context = context;
    }

    public abstract void addIcon(IconUiObj iconUiObj);

    public abstract void launchIntent(Intent intent, int requestCode);

    /** Shows the collected entries (main thread). */
    public void publish() {
        // publish copies pendingIcons without clearing it; ContactListHelper clears it at the
        // start of each load.
        icons.clear();
        icons.addAll(pendingIcons);
        // The empty query matches every name, so after a publish all entries show, whatever the
        // search box holds.
        filter("");
    }

    public void filter(String text) {
        // Case-insensitive substring match in the default locale. For example, " Ma " becomes
        // "ma", which matches "Mail" and "Cinema" but not "Clock".
        String query = text.trim().toLowerCase(Locale.getDefault());
        adapter.shown.clear();
        for (IconUiObj icon : icons) {
            if (icon.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                adapter.shown.add(icon);
            }
        }
        // A full redraw, since rows may vanish or return anywhere in the list.
        adapter.notifyDataSetChanged();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds only for PackageActivity's request code with RESULT_OK, non-null data and a
        // remembered entry. Anything else is ignored, and selectedIcon is kept.
        if (requestCode == PackageActivity.Companion.getRequestKey() && resultCode == Activity.RESULT_OK
                && data != null && selectedIcon != null) {
            IconUiObj icon = selectedIcon;
            // Copies every field of the remembered entry except addition, which becomes the
            // result's "component" extra. The row's own entry stays unchanged, and addition is
            // null if the extra is absent.
            addIcon(new IconUiObj(icon.getId(), icon.getName(), icon.getDesc(), icon.getIcon(), icon.getType(),
                    icon.getAction(), data.getStringExtra("component"), icon.getCloseAfter(),
                    icon.getIconScale(), icon.getIconColor(), icon.getIconBgColor()));
            selectedIcon = null;
        }
    }

    public final class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<IconUiObj> shown = new ArrayList<>();

        @Override
        public int getItemCount() {
            return shown.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_item_app_normal, parent, false);
            // An empty anonymous subclass, because ViewHolder is abstract and the rows look up
            // their views by id on each bind.
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final IconUiObj icon = shown.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tv_name)).setText(icon.getName());
            ((TextView) view.findViewById(R.id.tv_desc)).setText(icon.getDesc());
            IconImageView iconView = view.findViewById(R.id.iv_icon);
            ImageLoader.setImageSrc(iconView, icon.getIcon());
            // Called after setImageSrc with mode 1 and the entry's name, colours and scale.
            iconView.setIcon(1, icon.getName(), icon.getIconColor(), icon.getIconBgColor(), icon.getIconScale());
            // Listeners are reset on every bind because recycled views keep the previous row's
            // listeners. Each lambda captures this row's own icon.
            view.setOnClickListener(v -> addIcon(icon));
            // Only launch_app entries, such as those from AppIconLoadTask, show the activity link
            // and its divider. Contact entries, whose action is contact, hide both.
            int visibility = "launch_app".equals(icon.getAction()) ? View.VISIBLE : View.GONE;
            view.findViewById(R.id.tv_activity).setVisibility(visibility);
            view.findViewById(R.id.v_divider).setVisibility(visibility);
            view.findViewById(R.id.tv_activity).setOnClickListener(v -> {
                // Remembered here so onActivityResult knows which entry the returned component
                // belongs to.
                selectedIcon = icon;
                Intent intent = new Intent(context, PackageActivity.class);
                // For app entries, addition holds the package name, which is passed as the
                // package-name extra.
                intent.putExtra(PackageActivity.Companion.getPackageNameExtraKey(), icon.getAddition());
                intent.putExtra(PackageActivity.Companion.getNameExtraKey(), icon.getName());
                intent.putExtra(PackageActivity.Companion.getIconExtraKey(), icon.getIcon());
                launchIntent(intent, PackageActivity.Companion.getRequestKey());
            });
        }
    }

    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Zero offsets on every side, so rows sit with no gaps.
            outRect.set(0, 0, 0, 0);
        }
    }
}
