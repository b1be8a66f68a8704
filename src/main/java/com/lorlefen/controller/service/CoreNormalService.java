/*
 * Runs a sticky background service that owns a floating panel: creation builds a themed
 * OverlayManager, stores it in the shared PanelHolder.current slot and shows it, and destruction
 * hides it. The static slot lets a new service instance find a panel left by an earlier one and
 * replace it.
 */
package com.lorlefen.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.ContextThemeWrapper;

import app.overlay.OverlayManager;
import app.overlay.PanelController;
import app.overlay.PanelHolder;

import com.lorlefen.controller.MApplication;

import io.multimoon.colorful.BaseTheme;
import io.multimoon.colorful.ColorfulKt;

public final class CoreNormalService extends Service {

    public PanelController controller;

    @Override
    public void onCreate() {
        super.onCreate();
        // If a panel is already open, creation stops here, so controller stays null and this
        // instance's onDestroy does nothing.
        boolean isVisible = PanelHolder.current == null ? false : PanelHolder.current.isOpen();
        if (isVisible) {
            return;
        }
        MApplication.Companion.attach(this);

        if (PanelHolder.current != null) {
            PanelHolder.current.hide();
            PanelHolder.current = null;
        }
        // The Colorful dark setting picks the base style, and the same wrapper then gets the
        // Colorful theme before the panel is built from it.
        int themeId =
                ColorfulKt.Colorful().getDarkTheme() ? io.multimoon.colorful.R.style.Colorful_Dark : io.multimoon.colorful.R.style.Colorful_Light;
        ContextThemeWrapper wrapper =
                new ContextThemeWrapper(this, themeId);
        ColorfulKt.Colorful().apply(wrapper, true, BaseTheme.THEME_APPCOMPAT);
        PanelHolder.current = new OverlayManager(wrapper);
        controller = PanelHolder.current;
        if (controller != null) {
            controller.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.hide();
        }
        // PanelHolder.current still points at the hidden panel; the next onCreate hides and
        // replaces it unless it reports open.
        controller = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY;
    }

}
