/*
 * Applies a chosen theme color and then restarts the app so the color shows. invoke sets the color
 * as both primary and accent in the Colorful theme editor, applies it with the owner's context and
 * dismisses the picker dialog. It then stops the core service in the way the stored service type
 * requires, starts it again through ServiceManager and relaunches MainActivity in a fresh task
 * with no transition.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.lorlefen.controller.MainActivity;
import com.lorlefen.controller.service.CoreForegroundService;
import com.lorlefen.controller.service.CoreNormalService;

import app.cron.picker.ToastUtils;
import app.data.repo.SettingsStore;
import app.service.ServiceManager;
import app.util.holder.StopServiceEvent;
import io.multimoon.colorful.ColorfulKt;
import io.multimoon.colorful.ThemeColor;
import io.multimoon.colorful.ThemeEditor;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.greenrobot.eventbus.EventBus;

public final class ThemeApplyHandler extends Lambda implements Function1 {
    /**
     * The picker dialog; the handler dismisses it once the theme has been applied.
     */
    public final AlertDialog dialog;

    public ThemeApplyHandler(AccentColorPicker ref, AlertDialog alert) {
        super(1);
        this.owner=ref;
        this.dialog=alert;
    }
    public final AccentColorPicker owner;
    @Override
    public Object invoke(Object value) {
        ThemeColor themeColor = (ThemeColor) value;
        // A null argument never goes further, because throw null ends the call even if the check
        // returns.
        if (themeColor == null) {
            Intrinsics.checkNotNullParameter(themeColor, "it");
            throw null;
        }
        ThemeEditor instance = ColorfulKt.Colorful().edit();
        instance.setPrimaryColor(themeColor);
        // Primary and accent get the same color.
        instance.setAccentColor(themeColor);

        // commit the new theme config
        Context ccontext=owner.context;
        // Applying needs a context; a null one throws NullPointerException before the theme is
        // applied.
        if (ccontext == null) {
            Intrinsics.checkNotNullParameter(ccontext, "context");
            throw null;
        }
        // Set theme config
        instance.apply(ccontext);



        dialog.dismiss();

        //restart
        Context ctx = owner.context;
        
        if (ctx == null) {
            ToastUtils.companion.showLongToast("Context is null");
        } else {
            Intent intent;
            // Types 1 and 2 stop their service class through an Intent, type 3 asks for a stop by
            // posting StopServiceEvent, and any other value stops nothing.
            switch (SettingsStore.instance.getServiceType()) {
                case 1:
                    intent = new Intent(ctx, CoreNormalService.class);
                    ctx.stopService(intent);
                    break;

                case 2:
                    intent = new Intent(ctx, CoreForegroundService.class);
                    ctx.stopService(intent);
                    break;

                case 3:
                    EventBus.getDefault().post(new StopServiceEvent());
                    break;
            }
        }
        ServiceManager serviceManager = ServiceManager.instance;
        Context Context2 = owner.context;
        // The start comes after the stop, so the core service runs again once the theme has
        // changed.
        serviceManager.startCoreService(Context2);
        Intent intent = new Intent(owner.context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK together with NEW_TASK drops the existing task, so MainActivity starts fresh
        // with the theme applied.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
        // Zero enter and exit animations make the restart show no transition.
        owner.context.overridePendingTransition(0, 0);


        return Unit.INSTANCE;
    }
}
