package app.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorlefen.controller.MainActivity;
import com.lorlefen.controller.service.CoreForegroundService;
import com.lorlefen.controller.service.CoreNormalService;

import app.cron.picker.ToastUtils;
import app.data.repo.SettingsStore;
import app.service.ServiceManager;
import app.util.holder.StopServiceEvent;

/**
 * Applies a picked theme color: saves it, dismisses the dialog, stops the core service matching
 * the stored type and relaunches MainActivity.
 */
public final class ThemeApplyHandler extends q.p.c.k_2 implements q.p.b.l_2 {
    public final l.b.k.i dialog;

    public ThemeApplyHandler(AccentColorPicker ref, l.b.k.i alert) {
        super(1);
        this.owner=ref;
        this.dialog=alert;
    }
    public final AccentColorPicker owner;
    @Override
    public Object a(Object value) {
        o.a.a.k_2 themeColor = (o.a.a.k_2) value;
        // A null argument never goes further, because throw null ends the call even if q.p.c.j.a
        // returns.
        if (themeColor == null) {
            q.p.c.j.a("it");
            throw null;
        }
        o.a.a.m_2 instance = o.a.a.h_2.a().a();
        // The same color goes into both fields, so primary_theme and accent_theme below get the
        // same string.
        instance.a = themeColor;
        instance.b = themeColor;

        // commit the new theme config
        Context ccontext=owner.context;
        if (ccontext == null) {
            q.p.c.j.a("context");
            throw null;
        }
        o.a.a.l_2 newPrimary = instance.a;
        o.a.a.l_2 newAccent = instance.b;
        boolean newDark = instance.c;
        boolean newTranslucent = instance.d;
        int newCustomTheme = instance.e;
        SharedPreferences prefs = ccontext.getSharedPreferences("io.multimoon.colorful.colorvals", Context.MODE_PRIVATE);
        // Set theme config
        prefs.edit().putBoolean("dark_theme", newDark)
                .putString("primary_theme", newPrimary.b())
                .putString("accent_theme", newAccent.b())
                .putBoolean("translucent", newTranslucent)
                .apply();
        (newCustomTheme != 0 ? prefs.edit().putInt("custom_theme", newCustomTheme) : prefs.edit().remove("custom_theme")).apply();
        o.a.a.h_2.a = new o.a.a.g(newPrimary, newAccent, newDark, newTranslucent, 0);



        dialog.dismiss();

        //restart
        Context ctx = owner.context;
        
        if (ctx == null) {
            ToastUtils.companion.showLongToast("Context is null");
        } else {
            Intent intent;
            // Only types 1, 2 and 3 stop anything; any other type goes straight on to
            // startCoreService.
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
                    u.a.a.c.b().a(new StopServiceEvent());
                    break;
            }
        }
        ServiceManager serviceManager = ServiceManager.instance;
        Context Context2 = owner.context;
        serviceManager.startCoreService(Context2);
        Intent intent = new Intent(owner.context, MainActivity.class);
        // CLEAR_TASK with NEW_TASK drops the current task, so MainActivity is built anew under the
        // saved theme; overridePendingTransition(0, 0) hides the switch.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
        owner.context.overridePendingTransition(0, 0);


        return q.l_2.a;
    }
}
