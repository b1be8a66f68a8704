package com.lorlefen.controller.service;

import android.accessibilityservice.AccessibilityService;
import android.view.ContextThemeWrapper;
import android.view.accessibility.AccessibilityEvent;

import app.overlay.OverlayManager;
import app.overlay.PanelController;
import app.overlay.PanelHolder;
import app.util.holder.IntHolder;
import app.util.holder.ShowOverlayEvent;
import app.util.holder.StopServiceEvent;

import io.multimoon.colorful.BaseTheme;
import io.multimoon.colorful.ColorfulKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Service type 3: hosts the overlay like the other core services and performs the global actions
 * (home, back, recents, notifications, lock screen, screenshot) that the shortcuts ask for.
 */
public final class CoreAccessibilityService extends AccessibilityService {

    public PanelController controller;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showOverlay();
    }

    /** Builds the overlay unless one is open, as CoreNormalService does. */
    public void showOverlay() {
        boolean isVisible = PanelHolder.current == null ? false : PanelHolder.current.isOpen();
        if (isVisible) {
            return;
        }
        if (PanelHolder.current != null) {
            PanelHolder.current.hide();
            PanelHolder.current = null;
        }
        int themeId =
                ColorfulKt.Colorful().getDarkTheme() ? io.multimoon.colorful.R.style.Colorful_Dark : io.multimoon.colorful.R.style.Colorful_Light;
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, themeId);
        ColorfulKt.Colorful().apply(wrapper, true, BaseTheme.THEME_APPCOMPAT);
        PanelHolder.current = new OverlayManager(wrapper);
        controller = PanelHolder.current;
        controller.show();
    }

    /** ServiceManager asks the running service to start its overlay. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowOverlayEvent event) {
        showOverlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder event) {
        performGlobalAction(event.value);
    }

    /** A restart (theme change) stops this service's overlay; ShowOverlayEvent brings it back. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopServiceEvent event) {
        if (controller != null) {
            controller.hide();
            if (PanelHolder.current == controller) {
                PanelHolder.current = null;
            }
        }
        controller = null;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.hide();
        }
        controller = null;
    }
}
