/*
 * Sets up and clicks the on/off switch of settings rows, with one class covering sixteen behaviors
 * picked by index. Bind cases clear the row's sw_config listener, show the switch, hide tv_config,
 * load the state from SettingsStore, and only then attach the listener for that setting. Click
 * cases call performClick on the switch, so a tap anywhere on the row goes through that listener.
 * Indices 9 to 13 do nothing. The click cases rely on the matching bind case having attached a
 * listener to the same view.
 */
package app.config;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.ConfigObj;

import app.data.repo.SettingsStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Acts as a two-argument Kotlin function of (row view, row config) that returns Unit; super(2)
 * records that arity.
 */
public final class ConfigSwitchBinder extends Lambda<Unit> implements Function2<View, ConfigObj, Unit> {
    /**
     * Each bind field sets up the switch of the row it names from that setting (the lock row's
     * is isKeepPanelPosition). Every click field just clicks the switch.
     */
    public static final ConfigSwitchBinder clickSwitch = new ConfigSwitchBinder(0);
    public static final ConfigSwitchBinder bindLockSwitch = new ConfigSwitchBinder(1);
    public static final ConfigSwitchBinder clickLockSwitch = new ConfigSwitchBinder(2);
    public static final ConfigSwitchBinder bindVibrationSwitch = new ConfigSwitchBinder(3);
    public static final ConfigSwitchBinder clickVibrationSwitch = new ConfigSwitchBinder(4);
    public static final ConfigSwitchBinder bindGyroSwitch = new ConfigSwitchBinder(5);
    public static final ConfigSwitchBinder clickGyroSwitch = new ConfigSwitchBinder(6);
    public static final ConfigSwitchBinder bindPanelNameSwitch = new ConfigSwitchBinder(7);
    public static final ConfigSwitchBinder clickPanelNameSwitch = new ConfigSwitchBinder(8);
    /**
     * Indices 9 to 13 only check their arguments and return, leaving the row's view as it is.
     */
    public static final ConfigSwitchBinder noopBinderA = new ConfigSwitchBinder(9);
    public static final ConfigSwitchBinder noopBinderB = new ConfigSwitchBinder(10);
    public static final ConfigSwitchBinder noopBinderC = new ConfigSwitchBinder(11);
    public static final ConfigSwitchBinder noopBinderD = new ConfigSwitchBinder(12);
    public static final ConfigSwitchBinder noopBinderE = new ConfigSwitchBinder(13);
    /**
     * The index, not the field's place in this list, picks the behavior; index 14 is the to-edge
     * bind case.
     */
    public static final ConfigSwitchBinder bindToEdgeSwitch = new ConfigSwitchBinder(14);
    /**
     * Fixed at construction and picks the case in invoke. The single-argument constructor gives 0
     * to 14; the two-argument one always gives 15.
     */
    public final int index;
    // Index 15: the per-panel binder of the bottom-text flag, made with (panelType, panelIndex).
    public final int panelIndex;
    /**
     * Together with panelIndex, read only by index 15; both are 0 for every other binder.
     */
    public final int panelType;

    /**
     * Used for the static instances; the panel fields are zeroed because those cases never read
     * them.
     */
    public ConfigSwitchBinder(int n) {
        super(2);
        this.index = n;
        this.panelType = 0;
        this.panelIndex = 0;
    }

    /**
     * Builds a per-panel instance, so each panel's row reads its own flag; panelType and
     * panelIndex are stored as given, with no range check.
     */
    public ConfigSwitchBinder(int panelType,int panelIndex) {
        super(2);
        this.index = 15;
        this.panelType=panelType;
        this.panelIndex=panelIndex;
    }

    @Override
    public final Unit invoke(View v, ConfigObj o) {
        switch (index) {
            // performClick on a Switch toggles it and fires its OnCheckedChangeListener, so the
            // row click changes the setting exactly as a direct tap would.
            case 0:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).performClick();
                return Unit.INSTANCE;

            // Keep-position bind; the other bind cases repeat these steps with their own setting
            // and listener.
            case 1:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(null);
                // The listener was removed on the line above, before setChecked runs. setChecked
                // fires any attached listener, so a listener left from an earlier use of this view
                // would otherwise be called with the loaded value.
                Switch bindSwitch = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) bindSwitch, "v.sw_config");
                // 0 and 8 here are View.VISIBLE and View.GONE, as case 15 spells out: the switch
                // is shown and the tv_config text is hidden.
                bindSwitch.setVisibility(0);
                TextView ratioText = (TextView) v.findViewById(R.id.tv_config);
                Intrinsics.checkNotNullExpressionValue((Object) ratioText, "v.tv_config");
                ratioText.setVisibility(8);
                Switch bindSwitch2 = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) bindSwitch2, "v.sw_config");
                // Loads the stored state while no listener is attached.
                // KeepPanelPositionToggleListener is attached only on the next line, so only later
                // changes reach it.
                bindSwitch2.setChecked(SettingsStore.instance.isKeepPanelPosition());
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(KeepPanelPositionToggleListener.INSTANCE);
                return Unit.INSTANCE;

            // Same as index 0; used for the lock row.
            case 2:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).performClick();
                return Unit.INSTANCE;

            // Same setup as index 1, driven by isVibration and ending with VibrationToggleListener
            // attached.
            case 3:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(null);
                Switch bindSwitch3 = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) bindSwitch3, "v.sw_config");
                bindSwitch3.setVisibility(0);
                TextView ratioText2 = (TextView) v.findViewById(R.id.tv_config);
                Intrinsics.checkNotNullExpressionValue((Object) ratioText2, "v.tv_config");
                ratioText2.setVisibility(8);
                Switch bindSwitch4 = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) bindSwitch4, "v.sw_config");
                // The vibration row's click binder, index 4, clicks this switch and so reaches the
                // listener attached here.
                bindSwitch4.setChecked(SettingsStore.instance.isVibration());
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(VibrationToggleListener.INSTANCE);
                return Unit.INSTANCE;

            // Same click as index 0, for the vibration row.
            case 4:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).performClick();
                return Unit.INSTANCE;

            // Same setup as index 1, driven by isGyroscopeEnabled and ending with
            // GyroToggleListener attached.
            case 5:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(null);
                Switch bindSwitch5 = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) bindSwitch5, "v.sw_config");
                bindSwitch5.setVisibility(0);
                TextView ratioText3 = (TextView) v.findViewById(R.id.tv_config);
                Intrinsics.checkNotNullExpressionValue((Object) ratioText3, "v.tv_config");
                ratioText3.setVisibility(8);
                Switch bindSwitch6 = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) bindSwitch6, "v.sw_config");
                // The gyroscope row's click binder is index 6, which clicks this same switch.
                bindSwitch6.setChecked(SettingsStore.instance.isGyroscopeEnabled());
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(GyroToggleListener.INSTANCE);
                return Unit.INSTANCE;

            // Same click as index 0, for the gyroscope row.
            case 6:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).performClick();
                return Unit.INSTANCE;

            // Sets up the switch from isShowPanelName and attaches PanelNameToggleListener.
            case 7:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(null);
                Switch bindSwitch7 = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) bindSwitch7, "v.sw_config");
                bindSwitch7.setVisibility(0);
                TextView ratioText4 = (TextView) v.findViewById(R.id.tv_config);
                Intrinsics.checkNotNullExpressionValue((Object) ratioText4, "v.tv_config");
                ratioText4.setVisibility(8);
                Switch bindSwitch8 = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) bindSwitch8, "v.sw_config");
                // As in the other bind cases, the state is set before PanelNameToggleListener goes
                // on, so loading it does not reach that listener.
                bindSwitch8.setChecked(SettingsStore.instance.isShowPanelName());
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(PanelNameToggleListener.INSTANCE);
                return Unit.INSTANCE;

            // Same click as index 0, for the panel-name row.
            case 8:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).performClick();
                return Unit.INSTANCE;

            // The argument checks still run, so a null view or config throws even though nothing
            // is done with them.
            case 9:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                return Unit.INSTANCE;

            case 10:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                return Unit.INSTANCE;

            case 11:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                return Unit.INSTANCE;

            case 12:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                return Unit.INSTANCE;

            case 13:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                return Unit.INSTANCE;

            // Same setup as index 1, driven by isMoveToEdge and ending with MoveToEdgeToggleListener
            // attached.
            case 14:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(null);
                Switch bindSwitch9 = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) bindSwitch9, "v.sw_config");
                bindSwitch9.setVisibility(0);
                TextView ratioText5 = (TextView) v.findViewById(R.id.tv_config);
                Intrinsics.checkNotNullExpressionValue((Object) ratioText5, "v.tv_config");
                ratioText5.setVisibility(8);
                Switch bindSwitch10 = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) bindSwitch10, "v.sw_config");
                // isMoveToEdge sets the switch's starting position; tapping the row then goes
                // through clickSwitch, index 0.
                bindSwitch10.setChecked(SettingsStore.instance.isMoveToEdge());
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(MoveToEdgeToggleListener.INSTANCE);
                return Unit.INSTANCE;

            case 15:
                // Routing v and o through Object and back changes nothing; the checks and setup
                // below use the same view and config.
                Object target = v, item = o;
                View view = (View) target;
                ConfigObj configObj = (ConfigObj) item;
                if (view == null) {
                    Intrinsics.checkNotNullParameter(view, "v");
                    throw null;
                }
                if (configObj == null) {
                    Intrinsics.checkNotNullParameter(configObj, "o");
                    throw null;
                }
                ((Switch) view.findViewById(R.id.sw_config)).setOnCheckedChangeListener(null);
                // The old listener was cleared on the line above, for the same reason as in case
                // 1.
                Switch configSwitch = (Switch) view.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue(configSwitch, "v.sw_config");
                configSwitch.setVisibility(View.VISIBLE);
                TextView configText = (TextView) view.findViewById(R.id.tv_config);
                Intrinsics.checkNotNullExpressionValue(configText, "v.tv_config");
                configText.setVisibility(View.GONE);
                Switch checkedSwitch = (Switch) view.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue(checkedSwitch, "v.sw_config");
                // The flag is looked up with this binder's own panel fields: a binder built as (2,
                // 1) shows isBottomTextShown(2, 1). Unlike the shared static listeners of cases 1
                // to 14, the next line attaches a new ConfigSwitchListener built around this
                // binder on every bind.
                checkedSwitch.setChecked(SettingsStore.instance.isBottomTextShown(this.panelType, this.panelIndex));
                ((Switch) view.findViewById(R.id.sw_config)).setOnCheckedChangeListener(new ConfigSwitchListener(this));
                return Unit.INSTANCE;

            default:
                // Any index outside 0 to 15 throws NullPointerException.
                throw null;
        }
    }
}
