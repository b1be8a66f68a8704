/*
 * Builds an IconUiObj for each installed app that lacks FLAG_SYSTEM and has a non-blank label, and
 * sorts the entries by name on whatever thread runs it. It then posts to the main looper, where
 * the entries go into the helper's pendingIcons, publish shows them, and the loader view hides its
 * progress bar. Only the posted block touches the helper or views.
 */
package shared.lib.edge.picker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import app.util.AppUtils;

import com.lorlefen.controller.objs.IconUiObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed non-system apps (as AbstractIconPanel does) sorted by name, then shows them
 * on the main thread and tells the loader view.
 */
public final class AppIconLoadTask implements Runnable {
    private final Context context;
    private final AppIconListHelper helper;
    private final AppIconLoaderView loaderView;

    public AppIconLoadTask(Context context, AppIconListHelper helper, AppIconLoaderView loaderView) {
        this.context = context;
        this.helper = helper;
        this.loaderView = loaderView;
    }

    @Override
    public void run() {
        PackageManager pm = context.getPackageManager();
        List<IconUiObj> found = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            String label = app.loadLabel(pm).toString();
            // Skips system apps and apps whose label is empty or whitespace.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || label.trim().isEmpty()) {
                continue;
            }
            found.add(new IconUiObj(-1, label, app.packageName, "package://" + app.packageName, "icon",
                    "launch_app", app.packageName, true, 1f, 0, 0));
        }
        AppUtils.sortList(found, (a, b) -> AppUtils.compareValues(a.getName(), b.getName()));
        // The list is built locally and handed over only inside the posted block, so the helper's
        // lists change only on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            helper.pendingIcons.addAll(found);
            helper.publish();
            loaderView.onLoaded();
        });
    }
}
