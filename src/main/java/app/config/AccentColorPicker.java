/*
 * Shows a dialog of every ThemeColor as swatches in a four-column grid when a settings row is
 * clicked. invoke builds a padded RecyclerView and shows it inside an AlertDialog. Only then does
 * it give the list a grid layout and a ColorSwatchAdapter, whose click callback is a
 * ThemeApplyHandler holding this picker and the shown dialog.
 */
package app.config;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.ConfigObj;

import java.util.EnumSet;
import java.util.List;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import io.multimoon.colorful.ThemeColor;
import kotlin.collections.CollectionsKt;

public final class AccentColorPicker extends Lambda<Unit> implements Function2<View, ConfigObj, Unit> {
    public final FragmentActivity activity;
    // ThemeApplyHandler reads the same activity under this name.
    public final FragmentActivity context;

    public AccentColorPicker(FragmentActivity activity) {
        super(2);
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Both arguments must be non-null: Kotlin's parameter check throws on null before the throw
     * null is reached. Neither argument is read after the checks.
     */
    @Override
    public Unit invoke(View v, ConfigObj o) {
        if (v == null) {
            Intrinsics.checkNotNullParameter(v, "v");
            throw null;
        }
        if (o == null) {
            Intrinsics.checkNotNullParameter(o, "o");
            throw null;
        }
        EnumSet enumSet = EnumSet.allOf(ThemeColor.class);
        Intrinsics.checkNotNullExpressionValue((Object) enumSet, "EnumSet.allOf(ThemeColor::class.java)");
        // EnumSet iterates in declaration order, so the swatches appear in the order ThemeColor
        // declares its constants.
        List colors = CollectionsKt.toList((Iterable) enumSet);
        RecyclerView recyclerView = new RecyclerView(activity);
        int padding = AppUtils.dpToPx(8, activity);
        recyclerView.setPadding(padding, padding, padding, padding);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Set accent color");
        builder.setView(recyclerView);
        builder.setPositiveButton(R.string.accent_close, null);
        // show() returns the dialog that the handler below needs. The positive button has no
        // listener, so it only dismisses the dialog.
        AlertDialog dialog = builder.show();
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(new AppearanceConfigs.ColorSwatchAdapter(colors, new ThemeApplyHandler(this, dialog)));
        return Unit.INSTANCE;
    }
}
