/*
 * Runs the click action of a settings row, chosen by kind. Kind 0 opens feedback and kind 1 opens
 * a background color picker. Kinds 2 and 3 open a percent dialog for the dim and idle alpha values
 * read from SettingsStore. ctx is held as Object and cast to FragmentActivity wherever a kind uses
 * it.
 */
package app.config;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorlefen.controller.objs.ConfigObj;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import app.data.repo.SettingsStore;
import app.dialog.AlphaDialog;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfigClickAction extends Lambda<Unit> implements Function2<View, ConfigObj, Unit> {
    /**
     * Selects the case in invoke; only 0 to 3 are handled.
     */
    public final int kind;
    /**
     * Must be a FragmentActivity for every kind; otherwise the cast fails with ClassCastException
     * when the row is clicked, not when the action is built.
     */
    public final Object ctx;

    public ConfigClickAction(int kind, Object ctx) {
        super(2);
        this.kind = kind;
        this.ctx = ctx;
    }

    @Override
    public final Unit invoke(View view, ConfigObj obj) {
        // Each kind checks both arguments first. After that, only obj's name is used, as the
        // dialog title in kinds 2 and 3.
        switch (kind) {
            case 0:
                if (view == null) {
                    Intrinsics.checkNotNullParameter(view, "v");
                    throw null;
                }
                if (obj == null) {
                    Intrinsics.checkNotNullParameter(obj, "o");
                    throw null;
                }
                AppUtils.openFeedback((FragmentActivity) ctx, "settings");
                return Unit.INSTANCE;

            case 1:
                if (view == null) {
                    Intrinsics.checkNotNullParameter(view, "v");
                    throw null;
                }
                if (obj == null) {
                    Intrinsics.checkNotNullParameter(obj, "o");
                    throw null;
                }
                // The picker starts on the stored background color and allows shades and custom
                // colors; the chosen color goes to BgColorPickedListener through AppUtils.
                final ColorPickerDialog.Builder bgPicker = ColorPickerDialog.newBuilder();
                SettingsStore settingsStore = SettingsStore.instance;
                FragmentActivity activity = (FragmentActivity) ctx;
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                int currentBgColor = settingsStore.getBgColor(activity);
                bgPicker.setColor(currentBgColor);
                bgPicker.setShowColorShades(true);
                bgPicker.setAllowCustom(true);
                Intrinsics.checkNotNullExpressionValue((Object) bgPicker, "ColorPickerDialog.newBui…    .setAllowCustom(true)");
                AppUtils.setColorPickerListener(bgPicker, (FragmentActivity) ctx, BgColorPickedListener.INSTANCE);
                bgPicker.show((FragmentActivity) ctx);
                return Unit.INSTANCE;

            case 2:
                if (view == null) {
                    Intrinsics.checkNotNullParameter(view, "v");
                    throw null;
                }
                if (obj == null) {
                    Intrinsics.checkNotNullParameter(obj, "o");
                    throw null;
                }
                AlphaDialog.Companion companion = AlphaDialog.Companion;
                FragmentActivity dimActivity = (FragmentActivity) ctx;
                if (dimActivity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The stored dim is a fraction, while the dialog works in whole percent up to 100.
                // For example, 0.5f becomes 50, and 0.257f becomes 25 because the int cast
                // truncates.
                final float percentValueF = SettingsStore.instance.getBgDim();
                companion.show(dimActivity, obj.getName(), "%", 100, (int) (percentValueF * 100), PercentFloatHandler.INSTANCE);
                return Unit.INSTANCE;

            case 3:
                if (view == null) {
                    Intrinsics.checkNotNullParameter(view, "v");
                    throw null;
                }
                if (obj == null) {
                    Intrinsics.checkNotNullParameter(obj, "o");
                    throw null;
                }
                // Same conversion as kind 2, applied to the idle alpha; the result goes to
                // PercentValueHandler instead.
                final float percentValue = SettingsStore.instance.getIdleAlpha();
                AlphaDialog.Companion.show((FragmentActivity) ctx, obj.getName(), "%", 100, (int) (percentValue * 100), PercentValueHandler.INSTANCE);
                return Unit.INSTANCE;

            // Kinds outside 0 to 3 throw NullPointerException.
            default:
                throw null;
        }
    }
}
