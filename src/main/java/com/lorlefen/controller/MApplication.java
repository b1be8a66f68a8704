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

import d.c.a.a.e;

import java.io.File;

import o.a.a.g;
import o.a.a.h_2;
import o.a.a.k_2;
import o.a.a.l_2;
import o.a.a.m_2;

import q.p.c.f;
import q.p.c.j;

public final class MApplication extends Application {
    public static final Companion Companion = new Companion(null);
    /**
     * Set at the start of onCreate. getInstance throws if it is called before then.
     */
    public static MApplication instance;

    public static final class Companion {
        public Companion(f marker) {
        }

        public final long getFirstInstallTime() {
            PaperStore.Book book = PaperStore.Companion.getBook$default(PaperStore.companion, null, 1);
            MApplication.firstInstallKey();
            // Falls back to the current time when nothing is stored yet.
            return ((Number) book.get("firstInstall", Long.valueOf(System.currentTimeMillis()))).longValue();
        }

        public final MApplication getInstance() {
            MApplication mApplication = MApplication.instance;
            if (mApplication != null) {
                return mApplication;
            }
            j.b("instance");
            throw null;
        }

        public final void init(Context context) {
            if (context != null) {
                LiteOrmFactory.INSTANCE.init(context);
            } else {
                j.a("context");
                throw null;
            }
        }
    }

    /**
     * Creates the scheduled job matching a job tag.
     */
    public static final class AppJobCreator implements e {
        public d.c.a.a.b a(String str) {
            if (str == null) {
                j.a("tag");
                throw null;
            } else if (q.u.e.a(str, TodoJob.Companion.getTAG(), false, 2)) {
                return new TodoJob();
            } else {
                if (q.u.e.a(str, CdTimeJob.Companion.getTAG(), false, 2)) {
                    return new CdTimeJob();
                }
                if (q.u.e.a(str, WaterJob.Companion.getTAG(), false, 2)) {
                    return new WaterJob();
                }
                if (q.u.e.a(str, StepJob.Companion.getTAG(), false, 2)) {
                    return new StepJob();
                }
                return null;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that the rest of onCreate, and anything it starts, can use
        // getInstance.
        instance = this;
        k_2 primaryColor = k_2.ORANGE;
        if (primaryColor == null) {
            j.a("primaryColor");
            throw null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        m_2.f.a();
        // Restores the saved theme. By default both primary and accent are orange, dark is on and
        // translucent is off.
        SharedPreferences sharedPreferences = getSharedPreferences("io.multimoon.colorful.colorvals", 0);
        l_2 primaryTheme = l_2.b.a(sharedPreferences.getString("primary_theme", primaryColor.f));
        l_2 accentTheme = l_2.b.a(sharedPreferences.getString("accent_theme", primaryColor.f));
        h_2.a = new g(primaryTheme, accentTheme, sharedPreferences.getBoolean("dark_theme", true),
                sharedPreferences.getBoolean("translucent", false), sharedPreferences.getInt("custom_theme", 0));
        Log.d("COLORFUL",
                d.b.a.a.a.a("Colorful init in ").append(System.currentTimeMillis() - currentTimeMillis)
                .append(" milliseconds!").toString());
        Companion.init(this);
        // The flag keeps the ThreeTenBP time-zone data initializer to one registration per
        // process, since a second registration throws.
        if (!d.f.a.a.a.getAndSet(true)) {
            d.f.a.b initializer = new d.f.a.b(this, "org/threeten/bp/TZDB.dat");
            if (u.d.a.x.h_2.a.get()) {
                throw new IllegalStateException("Already initialized");
            }
            if (!u.d.a.x.h_2.b.compareAndSet(null, initializer)) {
                throw new IllegalStateException("Initializer was already set, possibly with a default during initialization");
            }
        }
        // Written only when absent, so the first launch time survives later starts.
        if (!PaperStore.Companion.getBook$default(PaperStore.companion, null, 1).data.containsKey("firstInstall")) {
            PaperStore.Companion.getBook$default(PaperStore.companion, null, 1).put("firstInstall", Long.valueOf(System.currentTimeMillis()));
        }
        if (!PaperStore.Companion.getBook$default(PaperStore.companion, null, 1).data.containsKey("firstInstallVersion")) {
            PaperStore.Companion.getBook$default(PaperStore.companion, null, 1).put("firstInstallVersion", 7);
        }
        try {
            j.a(getPackageManager().getPackageInfo(getPackageName(), 0).versionName,
                    "packageManager.getPackag\u2026ckageName, 0).versionName");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        l.b.k.l_2.c(2);
        if (AppContextHolder.appContext == null) {
            File file = new File(getFilesDir(), "images");
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = file.getPath();
            j.a(path, "root.path");
            AppContextHolder.imagesPath = path;
        }
        // Scheduled jobs are restored off the main thread.
        AsyncTask.execute(new JobRestoreTask(this));
        LauncherPackages.instance.cacheLauncherPackage(this);
        // Default icons are seeded once. The flag is set only after seeding returns, so a failure
        // during seeding leads to another attempt on the next start.
        if (!SettingsStore.instance.isInit()) {
            DataRepository.instance.initDefaultIcons(this);
            SettingsStore.instance.setInit(true);
        }
    }

    public static final String firstInstallKey() {
        return "firstInstall";
    }
}
