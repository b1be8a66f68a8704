/*
 * Shows a splash screen that fades in two text lines and then moves on after three seconds. The
 * next screen is MainActivity when the app intro has already been shown, and InitActivity
 * otherwise. The splash then finishes.
 */
package com.lorlefen.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.control.CallbackDialogActivity;
import app.data.repo.SettingsStore;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends CallbackDialogActivity {
    /**
     * Created during construction, so posted tasks run on the main thread.
     */
    public final Handler handler = new Handler();

    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        TextView textView = (TextView)this.getCachedView(R.id.tv_splash_slogan);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_splash_slogan");
        // Starting at alpha 0 makes the text fade in. The slogan begins at 300 ms and is fully
        // shown at 800 ms. The preparing line then runs from 800 ms to 1100 ms.
        textView.setAlpha(0.0F);

        ((TextView)this.getCachedView(R.id.tv_splash_slogan)).animate().setStartDelay(300L).setDuration(500L).alpha(1.0F).start();
        TextView textView1 = (TextView)this.getCachedView(R.id.tv_splash_preparing);
        Intrinsics.checkExpressionValueIsNotNull(textView1, "tv_splash_preparing");
        textView1.setAlpha(0.0F);

        ((TextView)this.getCachedView(R.id.tv_splash_preparing)).animate().setStartDelay(800L).setDuration(300L).alpha(1.0F).start();
        // 延迟3s后跳转
        Runnable delayRunnable = new Runnable() {
            public final void run() {
                // The post is never cancelled, so this check stops navigation if the screen closed
                // during the wait.
                if (!SplashActivity.this.isDestroyed() && !SplashActivity.this.isFinishing()) {
                    SplashActivity.this.navigateToNextScreen();
                }

            }
        };
        handler.postDelayed(delayRunnable, 3000L);

    }


    public final void navigateToNextScreen() {
        if (SettingsStore.instance.isAppIntroShown()) {
            this.startActivity(new Intent(this, MainActivity.class));
            // Turns off the transition animation only on the MainActivity path.
            this.overridePendingTransition(0, 0);
        } else
            this.startActivity(new Intent(this, InitActivity.class));

        // 导航到下一个界面后，结束当前界面
        finish();

    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result = (View) this.viewCache.get(id);
        if (result == null) {
            result = this.findViewById(id);
            this.viewCache.put(id, result);
        }

        return result;
    }

}
