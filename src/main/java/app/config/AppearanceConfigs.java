/*
 * Builds the appearance section of the settings screen as a list of ConfigObj rows, and supplies
 * the swatch adapter that the accent picker uses. createConfigs looks up each row's title and
 * description strings and pairs them with a drawable id and two callbacks. The callbacks come from
 * ConfigSwitchBinder, ConfigClickAction or AccentColorPicker, and the method returns ten rows in a
 * fixed order. ColorSwatchAdapter turns a list of ThemeColor into clickable grid cells and reports
 * the tapped color to a callback.
 */
package app.config;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.ConfigObj;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import io.multimoon.colorful.ThemeColor;
import kotlin.collections.CollectionsKt;

public final class AppearanceConfigs implements ConfigProvider {
    @Override
    public List<ConfigObj> createConfigs(final FragmentActivity activity, int panelType, final int panelIndex) {
        if (activity != null) {
            String string = activity.getString(R.string.accent_color);
            // Each checkNotNullExpressionValue asserts that a platform call did not return null;
            // its text argument only appears in the failure message.
            Intrinsics.checkNotNullExpressionValue((Object) string, "activity.getString(R.string.accent_color)");
            String string2 = activity.getString(R.string.set_accent_color);
            Intrinsics.checkNotNullExpressionValue((Object) string2, "activity.getString(R.string.set_accent_color)");
            // Binders are shared static instances. What each one does is set by its index.
            ConfigSwitchBinder configSwitchBinder = ConfigSwitchBinder.noopBinderB;
            AccentColorPicker accentColorPicker = new AccentColorPicker(activity);
            String string3 = activity.getString(R.string.bg_color);
            Intrinsics.checkNotNullExpressionValue((Object) string3, "activity.getString(R.string.bg_color)");
            String string4 = activity.getString(R.string.set_bg_color);
            Intrinsics.checkNotNullExpressionValue((Object) string4, "activity.getString(R.string.set_bg_color)");
            ConfigSwitchBinder configSwitchBinder2 = ConfigSwitchBinder.noopBinderC;
            // Kind 1 opens a color picker seeded with the stored background color.
            ConfigClickAction configClickAction = new ConfigClickAction(1, activity);
            String string5 = activity.getString(R.string.dim_bg);
            Intrinsics.checkNotNullExpressionValue((Object) string5, "activity.getString(R.string.dim_bg)");
            String string6 = activity.getString(R.string.dim_bg_desc);
            Intrinsics.checkNotNullExpressionValue((Object) string6, "activity.getString(R.string.dim_bg_desc)");
            ConfigSwitchBinder configSwitchBinder3 = ConfigSwitchBinder.noopBinderD;
            // Kind 2 opens a percent dialog for the stored dim value.
            ConfigClickAction configClickAction2 = new ConfigClickAction(2, activity);
            String string7 = activity.getString(R.string.idle_transparency);
            Intrinsics.checkNotNullExpressionValue((Object) string7, "activity.getString(R.string.idle_transparency)");
            String string8 = activity.getString(R.string.idle_transparency_desc);
            Intrinsics.checkNotNullExpressionValue((Object) string8, "activity.getString(R.str\u2026g.idle_transparency_desc)");
            ConfigSwitchBinder configSwitchBinder4 = ConfigSwitchBinder.noopBinderE;
            // Kind 3 opens a percent dialog for the stored idle alpha.
            ConfigClickAction configClickAction3 = new ConfigClickAction(3, activity);
            String string9 = activity.getString(R.string.to_edge);
            Intrinsics.checkNotNullExpressionValue((Object) string9, "activity.getString(R.string.to_edge)");
            String string10 = activity.getString(R.string.to_edge_desc);
            Intrinsics.checkNotNullExpressionValue((Object) string10, "activity.getString(R.string.to_edge_desc)");
            ConfigSwitchBinder bindToEdgeSwitch = ConfigSwitchBinder.bindToEdgeSwitch;
            // Index 0 just clicks the row's switch, so tapping the row toggles the setting through
            // the listener that bindToEdgeSwitch attached.
            ConfigSwitchBinder configSwitchBinder5 = ConfigSwitchBinder.clickSwitch;
            String string11 = activity.getString(R.string.lock_position);
            Intrinsics.checkNotNullExpressionValue((Object) string11, "activity.getString(R.string.lock_position)");
            String string12 = activity.getString(R.string.lock_position_desc);
            Intrinsics.checkNotNullExpressionValue((Object) string12, "activity.getString(R.string.lock_position_desc)");
            ConfigSwitchBinder configSwitchBinder6 = ConfigSwitchBinder.bindLockSwitch;
            // Index 2 clicks the switch that bindLockSwitch set up with the keep-position
            // listener.
            ConfigSwitchBinder configSwitchBinder7 = ConfigSwitchBinder.clickLockSwitch;
            String string13 = activity.getString(R.string.click_vibration);
            Intrinsics.checkNotNullExpressionValue((Object) string13, "activity.getString(R.string.click_vibration)");
            String string14 = activity.getString(R.string.click_vibration_desc);
            Intrinsics.checkNotNullExpressionValue((Object) string14, "activity.getString(R.string.click_vibration_desc)");
            ConfigSwitchBinder configSwitchBinder8 = ConfigSwitchBinder.bindVibrationSwitch;
            // Index 4 likewise clicks the vibration switch.
            ConfigSwitchBinder configSwitchBinder9 = ConfigSwitchBinder.clickVibrationSwitch;
            String string15 = activity.getString(R.string.gyroscope);
            Intrinsics.checkNotNullExpressionValue((Object) string15, "activity.getString(R.string.gyroscope)");
            String string16 = activity.getString(R.string.gyroscope_desc);
            Intrinsics.checkNotNullExpressionValue((Object) string16, "activity.getString(R.string.gyroscope_desc)");
            ConfigSwitchBinder bindGyroSwitch = ConfigSwitchBinder.bindGyroSwitch;
            // clickGyroSwitch, index 6, clicks the switch bound to the gyroscope listener.
            ConfigSwitchBinder clickGyroSwitch = ConfigSwitchBinder.clickGyroSwitch;
            String string17 = activity.getString(R.string.show_panel_name);
            Intrinsics.checkNotNullExpressionValue((Object) string17, "activity.getString(R.string.show_panel_name)");
            String string18 = activity.getString(R.string.show_panel_name_desc);
            Intrinsics.checkNotNullExpressionValue((Object) string18, "activity.getString(R.string.show_panel_name_desc)");
            ConfigSwitchBinder bindPanelNameSwitch = ConfigSwitchBinder.bindPanelNameSwitch;
            // Index 8 clicks the panel-name switch.
            ConfigSwitchBinder clickPanelNameSwitch = ConfigSwitchBinder.clickPanelNameSwitch;
            String string19 = activity.getString(R.string.feedback);
            Intrinsics.checkNotNullExpressionValue((Object) string19, "activity.getString(R.string.feedback)");
            String string20 = activity.getString(R.string.feedback_desc);
            Intrinsics.checkNotNullExpressionValue((Object) string20, "activity.getString(R.string.feedback_desc)");
            // Index 9 does nothing past its null checks, so the feedback row gets no switch setup;
            // its click opens feedback through ConfigClickAction kind 0.
            ConfigSwitchBinder noopBinderA = ConfigSwitchBinder.noopBinderA;
            // Each ConfigObj takes a title, an icon id as text, a description, then two callbacks. In
            // every row the fourth holds setup of the row's switch or nothing, and the fifth a
            // switch click or a dialog. Keep that split when adding a row.
            return CollectionsKt.mutableListOf(new ConfigObj(string, String.valueOf(R.drawable.ic_config_accent), string2, configSwitchBinder, accentColorPicker), new ConfigObj(string3, String.valueOf(R.drawable.ic_config_color), string4, configSwitchBinder2, configClickAction), new ConfigObj(string5, String.valueOf(R.drawable.ic_config_dim), string6, configSwitchBinder3, configClickAction2), new ConfigObj(string7, String.valueOf(R.drawable.ic_config_idle), string8, configSwitchBinder4, configClickAction3), new ConfigObj(string9, String.valueOf(R.drawable.ic_config_edge), string10, bindToEdgeSwitch, configSwitchBinder5), new ConfigObj(string11, String.valueOf(R.drawable.ic_config_lock), string12, configSwitchBinder6, configSwitchBinder7), new ConfigObj(string13, String.valueOf(R.drawable.ic_config_vibration), string14, configSwitchBinder8, configSwitchBinder9), new ConfigObj(string15, String.valueOf(R.drawable.ic_config_gyroscope), string16, bindGyroSwitch, clickGyroSwitch), new ConfigObj(string17, String.valueOf(R.drawable.ic_config_panel_name), string18, bindPanelNameSwitch, clickPanelNameSwitch), new ConfigObj(string19, String.valueOf(R.drawable.ic_config_feedback), string20, noopBinderA, new ConfigClickAction(0, activity)));
        }
        // Reached only with a null activity. The check throws, so the throw null below it never
        // runs.
        Intrinsics.checkNotNullParameter(activity, "activity");
        throw null;
    }

    /**
     * Backs the accent picker grid: one cell per ThemeColor, filled with that color, with taps
     * reported to itemClick.
     */
    public static final class ColorSwatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<ThemeColor> colors;
        /**
         * Called with the color of the tapped cell; ColorViewHolder reads this field from the
         * enclosing adapter.
         */
        public final Function1<ThemeColor, Unit> itemClick;

        @SuppressWarnings("unchecked")
        public ColorSwatchAdapter(List<? extends ThemeColor> list, Function1<? super ThemeColor, Unit> onItemClick) {
            if (list != null) {
                if (onItemClick != null) {
                    this.colors = (List<ThemeColor>) list;
                    this.itemClick = (Function1<ThemeColor, Unit>) onItemClick;
                    return;
                }
                Intrinsics.checkNotNullParameter(onItemClick, "itemClick");
                throw null;
            }
            Intrinsics.checkNotNullParameter(list, "colors");
            throw null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            if (holder != null) {
                ThemeColor color = this.colors.get(i);
                View itemView = holder.itemView;
                Intrinsics.checkNotNullExpressionValue((Object) itemView, "holder.itemView");
                itemView.findViewById(R.id.iv_color).setBackgroundColor(color.getColorPack().dark().asInt());
                return;
            }
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (viewGroup != null) {
                // attachToRoot is false because the RecyclerView adds the cell itself; the parent
                // is still passed so the item layout's parameters are resolved against it. Every
                // view type gets this same layout.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_theme_picker, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue((Object) inflate, "LayoutInflater.from(pare…me_picker, parent, false)");
                return new ColorViewHolder(inflate);
            }
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            throw null;
        }

        @Override
        public int getItemCount() {
            return this.colors.size();
        }

        /**
         * Inner rather than static, so its listener can read colors and itemClick of the adapter
         * that created it.
         */
        public final class ColorViewHolder extends RecyclerView.ViewHolder {
            public ColorViewHolder(View view) {
                super(view);
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The position is read when the click happens, not at bind time, so the
                        // one listener set at creation serves whichever color the holder is bound
                        // to. For example, a holder rebound to position 5 reports colors.get(5).
                        ThemeColor color = colors.get(ColorViewHolder.this.getAdapterPosition());
                        itemClick.invoke(color);
                    }
                });
            }
        }
    }
}
