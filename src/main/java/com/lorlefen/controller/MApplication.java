/*
 * Process-wide setup and global access point. onCreate first stores the instance and restores
 * Colorful theme choices from their preferences. It then initializes LiteOrmFactory and ThreeTen,
 * records the first-install time and version once, and prepares the images directory. Finally it
 * runs JobRestoreTask in the background and seeds default icons on the first run. The Companion
 * returns the stored instance as a context and throws if called before onCreate. AppJobCreator
 * maps job tags to job classes by prefix.
 */
package com.lorlefen.controller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import app.control.JobRestoreTask;
import app.cron.picker.AppContextHolder;
import app.cron.picker.LauncherPackages;
import app.cron.picker.PaperStore;
import app.data.repo.DataRepository;
import app.data.repo.SettingsStore;

import com.lorlefen.controller.db.LiteOrmFactory;
import com.lorlefen.controller.work.CdTimeJob;
import com.lorlefen.controller.work.StepJob;
import com.lorlefen.controller.work.TodoJob;
import com.lorlefen.controller.work.WaterJob;

import com.evernote.android.job.JobCreator;

import java.io.File;

import io.multimoon.colorful.ColorfulDelegate;
import io.multimoon.colorful.ColorfulKt;
import io.multimoon.colorful.ThemeColor;
import io.multimoon.colorful.ThemeColorInterface;
import io.multimoon.colorful.ThemeEditor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MApplication extends Application {
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned at the start of onCreate; until then getInstance throws.
     */
    public static MApplication instance;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the recorded first-install time, or the current time if none was stored.
         * onCreate stores one on its first run.
         */
        public final long getFirstInstallTime() {
            PaperStore.Book book = PaperStore.Companion.getBook$default(PaperStore.companion, null, 1);
            MApplication.firstInstallKey();
            return ((Number) book.get("firstInstall", Long.valueOf(System.currentTimeMillis()))).longValue();
        }

        public final MApplication getInstance() {
            MApplication mApplication = MApplication.instance;
            if (mApplication != null) {
                return mApplication;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }

        public final Context getAppContext() {
            return getInstance();
        }

        public final MApplication getApp() {
            return getInstance();
        }

        public final Context getContext() {
            return getInstance();
        }

        /**
         * Same as init: passes the context to LiteOrmFactory.
         */
        public final void attach(Context context) {
            init(context);
        }

        public final long getFirstInstallKey() {
            return getFirstInstallTime();
        }

        public final void init(Context context) {
            if (context != null) {
                LiteOrmFactory.INSTANCE.init(context);
            } else {
                Intrinsics.checkParameterIsNotNull(context, "context");
                throw null;
            }
        }
    }

    /**
     * Creates the scheduled job matching a job tag.
     */
    public static final class AppJobCreator implements JobCreator {
        public com.evernote.android.job.Job create(String tag) {
            if (tag == null) {
                Intrinsics.checkParameterIsNotNull(tag, "tag");
                throw null;
            } else if (kotlin.text.StringsKt.startsWith(tag, TodoJob.Companion.getTAG(), false)) {
                return new TodoJob();
            } else {
                if (kotlin.text.StringsKt.startsWith(tag, CdTimeJob.Companion.getTAG(), false)) {
                    return new CdTimeJob();
                }
                if (kotlin.text.StringsKt.startsWith(tag, WaterJob.Companion.getTAG(), false)) {
                    return new WaterJob();
                }
                if (kotlin.text.StringsKt.startsWith(tag, StepJob.Companion.getTAG(), false)) {
                    return new StepJob();
                }
                return null;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so any code below that reaches getInstance or getAppContext finds it.
        instance = this;
        ThemeColor primaryColor = ThemeColor.ORANGE;
        if (primaryColor == null) {
            Intrinsics.checkParameterIsNotNull(primaryColor, "primaryColor");
            throw null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        ThemeEditor.Companion.getPREF_NAME();
        // Stored Colorful choices win. Missing primary and accent entries default to orange, dark
        // theme to on, translucency to off and the custom theme to 0.
        SharedPreferences sharedPreferences = getSharedPreferences("io.multimoon.colorful.colorvals", Context.MODE_PRIVATE);
        ThemeColorInterface primaryTheme = ThemeColorInterface.Companion.parse(sharedPreferences.getString("primary_theme", primaryColor.getThemeName()));
        ThemeColorInterface accentTheme = ThemeColorInterface.Companion.parse(sharedPreferences.getString("accent_theme", primaryColor.getThemeName()));
        ColorfulKt.setMInstance(new ColorfulDelegate(primaryTheme, accentTheme, sharedPreferences.getBoolean("dark_theme", true),
                sharedPreferences.getBoolean("translucent", false), sharedPreferences.getInt("custom_theme", 0)));
        // Logs how long reading the preferences and building the delegate took, in milliseconds.
        Log.d("COLORFUL",
                new StringBuilder("Colorful init in ").append(System.currentTimeMillis() - currentTimeMillis)
                .append(" milliseconds!").toString());
        Companion.init(this);
        com.jakewharton.threetenabp.AndroidThreeTen.init(this);
        // Each value is written only when absent, so the time and version 7 from the first launch
        // survive later starts.
        if (!PaperStore.Companion.getBook$default(PaperStore.companion, null, 1).data.containsKey("firstInstall")) {
            PaperStore.Companion.getBook$default(PaperStore.companion, null, 1).put("firstInstall", Long.valueOf(System.currentTimeMillis()));
        }
        if (!PaperStore.Companion.getBook$default(PaperStore.companion, null, 1).data.containsKey("firstInstallVersion")) {
            PaperStore.Companion.getBook$default(PaperStore.companion, null, 1).put("firstInstallVersion", 7);
        }
        try {
            Intrinsics.checkExpressionValueIsNotNull(getPackageManager().getPackageInfo(getPackageName(), 0).versionName,
                    "packageManager.getPackag\u2026ckageName, 0).versionName");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Forces night mode for the whole app, independent of the stored dark_theme flag.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES);
            // The images folder under internal files is created if missing, and its path is
            // published through AppContextHolder.imagesDir.
            File file = new File(getFilesDir(), "images");
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = file.getPath();
            Intrinsics.checkExpressionValueIsNotNull(path, "root.path");
            AppContextHolder.imagesDir = path;
        // Runs on AsyncTask's shared executor so onCreate does not wait for it.
        AsyncTask.execute(new JobRestoreTask(this));
        LauncherPackages.instance.cacheLauncherPackage(this);
        // Default icons are seeded once; the init flag set afterwards skips this on later starts.
        if (!SettingsStore.instance.isInit()) {
            DataRepository.instance.initDefaultIcons(this);
            SettingsStore.instance.setInit(true);
        }
    }

    /**
     * Static forms of the Companion methods with the same behavior, including throwing before
     * onCreate has run.
     */
    public static Context getAppContext() {
        return Companion.getInstance();
    }

    public static void initialize(Context context) {
        Companion.init(context);
    }

    public static final String firstInstallKey() {
        return "firstInstall";
    }
}
