/*
 * Guides the user to grant the permission to draw over other apps. If the permission is already
 * held, creation finishes at once. Otherwise it posts a launch of the overlay settings page, wires
 * the close, feedback and settings buttons to ActionClickListener, and starts StatusPoller.
 * StatusPoller re-checks every 100 ms, shows the root while the permission is missing and finishes
 * once it is granted. onActivityResult also finishes when the permission is granted, or asks again
 * when request code 1 comes back denied.
 */
package com.lorlefen.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.control.MatchWidthDialogActivity;
import app.cron.picker.DebugLog;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class FWHelpActivity extends MatchWidthDialogActivity {
    /**
     * Created during construction on the UI thread, so work posted here runs on that thread and
     * may touch views.
     */
    public final Handler handler = new Handler();
    public final StatusPoller statusPoller = new StatusPoller();
    public HashMap viewCache;

    /**
     * Polls the overlay permission and closes the screen once it is granted.
     */
    public final class StatusPoller implements Runnable {
        public StatusPoller() {
        }

        @Override
        public void run() {
            // The permission is checked on every run, so a grant made in settings is noticed
            // within one 100 ms tick.
            boolean canDrawOverlay = AppUtils.canDrawOverlay(FWHelpActivity.this);
            DebugLog.Companion debugLog = DebugLog.companion;
            String message = "canDrawOverlay -> " + canDrawOverlay;
            debugLog.logInfo();
            if (!canDrawOverlay) {
                // Visibility is set again on each tick while the permission is missing.
                FrameLayout frameLayout = (FrameLayout) FWHelpActivity.this.findCachedViewById(R.id.root);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout, "root");
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                FrameLayout frameLayout2 = (FrameLayout) FWHelpActivity.this.findCachedViewById(R.id.root);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout2, "root");
                frameLayout2.setVisibility(View.GONE);
                FWHelpActivity.this.finish();
            }
            // After finish() in the granted branch, or once this instance is destroyed (e.g.
            // recreated on rotation), this stops rescheduling and the loop ends.
            if (!FWHelpActivity.this.isFinishing() && !FWHelpActivity.this.isDestroyed()) {
                FWHelpActivity.this.getHandler().postDelayed(this, 100);
            }
        }
    }

    /**
     * Looks up each id through findViewById only once per activity and serves later requests from
     * the map.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every returning result first checks the permission. Request code 1 is the settings page
        // opened in onCreate, and a denial there calls AppUtils.requestOverlayPermission.
        if (AppUtils.canDrawOverlay(this)) {
            finish();
        } else if (requestCode == 1) {
            try {
                AppUtils.requestOverlayPermission(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        makeWindowTransparent();
        setContentView(R.layout.activity_custom_dialog);
        if (AppUtils.canDrawOverlay(this)) {
            finish();
            return;
        }
        // Posted instead of run inline, so the launch happens after onCreate has set the layout
        // and returned.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    intent.setData(Uri.parse("package:" + FWHelpActivity.this.getPackageName()));
                    FWHelpActivity.this.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the settings intent cannot start, AppUtils.requestOverlayPermission is
                    // the fallback. Errors from both are only printed.
                    try {
                        AppUtils.requestOverlayPermission(FWHelpActivity.this);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
        TextView textView = (TextView) findCachedViewById(R.id.tv_close);
        ActionClickListener closeListener = new ActionClickListener(0, this);
        textView.setOnClickListener(closeListener);
        TextView textView2 = (TextView) findCachedViewById(R.id.tv_feedback);
        ActionClickListener feedbackListener = new ActionClickListener(1, this);
        textView2.setOnClickListener(feedbackListener);
        TextView textView3 = (TextView) findCachedViewById(R.id.tv_open_settings);
        ActionClickListener settingsListener = new ActionClickListener(2, this);
        textView3.setOnClickListener(settingsListener);
        // The first tick runs 100 ms after creation. Each run then reposts itself until the
        // activity is finishing or destroyed.
        this.handler.postDelayed(this.statusPoller, 100);
    }
}
