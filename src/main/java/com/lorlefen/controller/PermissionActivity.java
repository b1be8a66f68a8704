/*
 * Asks for one runtime permission on a screen that exists only for that request. Companion.start
 * launches it with the permission name and an openAfter flag as intent extras. onCreate reads the
 * name back and requests it through RxPermissions, and it closes on any answer or on a touch.
 * onDestroy then posts OpenPanelEvent if asked to and cancels the pending request. Callers learn
 * the outcome only later, through hasPermission.
 */
package com.lorlefen.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;

import app.util.holder.OpenPanelEvent;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PermissionActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion(null);
    /**
     * Kept so onDestroy can cancel the request if the screen closes before an answer arrives.
     */
    public io.reactivex.disposables.Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxPermissions rxPermissions = new RxPermissions(this);
        String m = Companion.getPermissionKey();
        String permission = getIntent().getStringExtra(m);
        String[] permissions = {permission};

        this.disposable = rxPermissions.request(permissions).subscribe(new Consumer() {
            public final void accept(Object t) {
                Boolean isGranted = (Boolean) t;
                // Closes whether the permission was granted or denied. No result is sent back.
                finish();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null event throws here rather than being passed on.
        if (event == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(event, "event");
            throw null;
        } else {
            // Any touch closes the screen, even before an answer.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                finish();
            }

            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        String m = Companion.getOpenAfterKey();
        // Posts OpenPanelEvent however the screen closed (answer, touch or system), but only when start
        // was called with openAfter true.
        if (getIntent().getBooleanExtra(m, false)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new OpenPanelEvent());
        }

        // Disposes only a subscription that exists and is still active.
        io.reactivex.disposables.Disposable current = this.disposable;
        if (current != null) {
            if (!current.isDisposed()) {
                io.reactivex.disposables.Disposable active = this.disposable;
                if (active != null) {
                    active.dispose();
                }
            }
        }

        super.onDestroy();
    }

    /**
     * Static entry point for callers that need no Companion reference.
     */
    public static boolean hasPermission(Context context, String permission) {
        return Companion.isPermissionGranted(context, permission);
    }

    public static void requestPermission(Context context, String permission, boolean openAfter) {
        Companion.start(context, permission, openAfter);
    }

    public static final class Companion {
        public final void start( Context context,  String permission,  boolean openAfter) {
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
                throw null;
            } else if (permission == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(permission, "permission");
                throw null;
            } else {
                Intent intent = new Intent(context, PermissionActivity.class);
                // NEW_TASK lets a non-activity context start this screen. Together with
                // CLEAR_TASK, the screen starts in a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                String m = PermissionActivity.Companion.getPermissionKey();
                intent.putExtra(m, permission);
                m = PermissionActivity.Companion.getOpenAfterKey();
                intent.putExtra(m, openAfter);
                context.startActivity(intent);

            }
        }

        /**
         * Both arguments must be non-null, or it throws before checking.
         */
        public final boolean isPermissionGranted( Context context,  String permission) {
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
                throw null;
            } else if (permission == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(permission, "permission");
                throw null;
            } else {
                // Reports only whether the permission is granted now. It never prompts the user.
                return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }

        /**
         * start and onCreate must use this same key for the permission name to reach the request.
         */
        public final String getPermissionKey() {
            return "permission";
        }

        /**
         * start writes this key and onDestroy reads it, so they must stay in step.
         */
        public final String getOpenAfterKey() {
            return "open_after";
        }

        public Companion( DefaultConstructorMarker marker) {
        }
    }
}
