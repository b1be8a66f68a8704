package com.lorlefen.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;

import app.util.holder.ReservedF;
import d.j.a.c;
import d.j.a.d_2;

import l.b.k.j;

import q.p.c.f;

/**
 * Requests the single permission named in the intent and closes as soon as the user answers or
 * touches the screen.
 */
public final class PermissionActivity extends j {

    public static final Companion Companion = new Companion((f)null);
    public o.b.f.a disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d_2 rxPermissions = new d_2(this);
        String m = Companion.getPermissionKey();
        // The name is read under the same key that Companion.start writes it to.
        String permission = getIntent().getStringExtra(m);
        String[] permissions = {permission};

        this.disposable = o.b.b.b(d_2.b_3).a(new c(rxPermissions, permissions)).a(new o.b.h.b() {
            public final void a(Object t) {
                Boolean isGranted = (Boolean) t;
                // Closes whatever the answer is. The result is not stored here;
                // isPermissionGranted can check it later.
                finish();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            q.p.c.j.a("event");
            throw null;
        } else {
            // Action 0 is ACTION_DOWN, so any touch closes the screen, even before an answer.
            if (event.getAction() == 0) {
                finish();
            }

            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        String m = Companion.getOpenAfterKey();
        // Posts ReservedF however the screen closed (answer, touch or system), but only when start
        // was called with openAfter true.
        if (getIntent().getBooleanExtra(m, false)) {
            u.a.a.c.b().a(new ReservedF());
        }

        // Disposing stops the pending request callback from calling finish() on a destroyed
        // activity.
        o.b.f.a current = this.disposable;
        if (current != null) {
            if (!current.b()) {
                o.b.f.a active = this.disposable;
                if (active != null) {
                    active.a();
                }
            }
        }

        super.onDestroy();
    }

    public static final class Companion {
        public final void start( Context context,  String permission,  boolean openAfter) {
            if (context == null) {
                q.p.c.j.a("context");
                throw null;
            } else if (permission == null) {
                q.p.c.j.a("permission");
                throw null;
            } else {
                Intent intent = new Intent(context, PermissionActivity.class);
                // With NEW_TASK, CLEAR_TASK removes every activity already in the target task, so
                // this screen starts alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                String m = PermissionActivity.Companion.getPermissionKey();
                intent.putExtra(m, permission);
                m = PermissionActivity.Companion.getOpenAfterKey();
                intent.putExtra(m, openAfter);
                context.startActivity(intent);

            }
        }

        public final boolean isPermissionGranted( Context context,  String permission) {
            if (context == null) {
                q.p.c.j.a("context");
                throw null;
            } else if (permission == null) {
                q.p.c.j.a("permission");
                throw null;
            } else {
                return l.j.f.a.a(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }

        public final String getPermissionKey() {
            return "permission";
        }

        public final String getOpenAfterKey() {
            return "open_after";
        }

        public Companion( f marker) {
        }
    }
}
