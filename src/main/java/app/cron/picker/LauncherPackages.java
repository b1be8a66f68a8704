/*
 * Resolves which package handles the HOME intent and adds it to a static list that
 * getLauncherPackages returns. Each call to cacheLauncherPackage appends again, so calling it
 * twice stores the same package twice.
 */
package app.cron.picker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches the package name of the default launcher.
 */
public final class LauncherPackages {

    public static final LauncherPackages instance = new LauncherPackages();

    public static final List<String> launcherPackages = new ArrayList<>();

    public final List<String> getLauncherPackages() {
        return launcherPackages;
    }

    public final void cacheLauncherPackage(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        Intent mHomeIntent = new Intent("android.intent.action.MAIN");
        mHomeIntent.addCategory("android.intent.category.HOME");
        // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the DEFAULT category,
        // which a launcher needs in order to be started by this intent.
        ResolveInfo resolveInfo = mPackageManager.resolveActivity(mHomeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String defaultLauncherPackage = null;
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                defaultLauncherPackage = activityInfo.packageName;
            }
        }
        DebugLog.Companion log = DebugLog.companion;
        String str = "Launcher Name is " + defaultLauncherPackage;
        log.logInfo();
        // If the resolve result or its activityInfo is null, the name stays null and the list is
        // left unchanged.
        if (defaultLauncherPackage != null) {
            launcherPackages.add(defaultLauncherPackage);
        }
    }
}
