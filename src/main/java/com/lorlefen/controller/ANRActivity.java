/*
 * Dialog-style screen with one button that opens MainActivity and closes this screen. Views are
 * fetched through a lazily created cache keyed by view id.
 */
package com.lorlefen.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.control.CallbackDialogActivity;

import java.util.HashMap;

public final class ANRActivity extends CallbackDialogActivity {
    public HashMap viewCache;

    /**
     * Calls findViewById only on the first request for an id. A null result is stored too, but it
     * reads back as a miss, so that id is looked up again on the next call.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_anr);
        ((Button) findCachedViewById(R.id.btn_to_main)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = ANRActivity.this;
                activity.startActivity(new Intent(activity, MainActivity.class));
                // Finishing after starting MainActivity removes this screen from the back stack,
                // so Back from main does not return here.
                ANRActivity.this.finish();
            }
        });
    }
}
