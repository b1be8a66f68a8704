/*
 * Feeds a RecyclerView from a list of ConfigObj entries, one row per entry, each inflated from the
 * item_config_switch layout. onBindViewHolder fills in the icon, name and description, hides the
 * switch and the tv_config text, attaches a ConfigClickListener, and finally hands the row to the
 * entry's own bindData function. The row count follows the items list, which setItems refills.
 */
package app.calendar2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.ConfigObj;

import java.util.ArrayList;
import java.util.List;

import app.cron.picker.ImageLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by onBindViewHolder and getItemCount; setItems refills it in place, so the field
     * reference never changes.
     */
    public final List<ConfigObj> items = new ArrayList<>();

    public static final class ConfigViewHolder extends RecyclerView.ViewHolder {
        public ConfigViewHolder(View view) {
            super(checkView(view));
        }

        // Rejects a null view before it reaches the ViewHolder constructor
        private static View checkView(View view) {
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "view");
                throw null;
            }
            return view;
        }
    }

    public final void setItems(List<ConfigObj> list) {
        if (list == null) {
            Intrinsics.checkNotNullParameter(list, "list");
            throw null;
        }
        // Clearing before addAll makes the list an exact copy of the argument: three old items
        // plus two new ones give two, not five. No notify call is made here.
        items.clear();
        items.addAll(list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder == null) {
            Intrinsics.checkNotNullParameter(viewHolder, "holder");
            throw null;
        }
        ConfigObj configObj = items.get(i);
        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_icon);
        Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_icon");
        ImageLoader.setImageSrc(imageView, configObj.getIcon());
        TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.tv_name");
        textView.setText(configObj.getName());
        TextView textView2 = (TextView) viewHolder.itemView.findViewById(R.id.tv_desc);
        Intrinsics.checkNotNullExpressionValue(textView2, "holder.itemView.tv_desc");
        textView2.setText(configObj.getDesc());
        Switch switchView = (Switch) viewHolder.itemView.findViewById(R.id.sw_config);
        Intrinsics.checkNotNullExpressionValue(switchView, "holder.itemView.sw_config");
        // The switch and tv_config are hidden on every bind because rows are recycled, and a row
        // that an earlier bindData made visible would otherwise keep that state for another entry.
        switchView.setVisibility(View.GONE);
        TextView textView3 = (TextView) viewHolder.itemView.findViewById(R.id.tv_config);
        Intrinsics.checkNotNullExpressionValue(textView3, "holder.itemView.tv_config");
        textView3.setVisibility(View.GONE);
        // A new listener on each bind ties clicks to the entry this recycled row now shows.
        viewHolder.itemView.setOnClickListener(new ConfigClickListener(configObj, viewHolder));
        Function2<View, ConfigObj, Unit> bindData = configObj.getBindData();
        View view = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        // bindData runs last, so its changes win over the defaults set above, including re-showing
        // the hidden views.
        bindData.invoke(view, configObj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (viewGroup == null) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            throw null;
        }
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_config_switch, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…nfig_switch,parent,false)");
        return new ConfigViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
