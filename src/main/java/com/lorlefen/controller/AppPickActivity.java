/*
 * Hosts an AbstractIconPanel in a full activity. onCreate builds an AppPickDelegate from the
 * launching intent's extras and binds it to the root KeyBoardWrapper. The delegate routes its
 * launches back through this activity, whose onActivityResult forwards each result to the panel.
 * The panel's refresh request closes the screen the same way Back does. An intent without extras
 * makes onCreate throw.
 */
package com.lorlefen.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.notification.AbstractIconPanel;

import com.lorlefen.controller.widget.KeyBoardWrapper;

import java.util.HashMap;

import androidx.appcompat.app.AppCompatActivity;

public final class AppPickActivity extends AppCompatActivity {
    /**
     * Null until onCreate finds extras; onActivityResult skips forwarding while it is null.
     */
    public AbstractIconPanel panel;
    public HashMap viewCache;

    /**
     * Adapts AbstractIconPanel to this activity, so launches and refreshes requested by the panel
     * act on the host screen.
     */
    public static final class AppPickDelegate extends AbstractIconPanel {
        public final AppPickActivity activity;

        public AppPickDelegate(AppPickActivity appPickActivity, Context context, Bundle bundle) {
            super(context, bundle);
            this.activity = appPickActivity;
        }

        @Override // app.notification.AbstractIconPanel
        public void startActivity(Intent intent) {
            if (intent != null) {
                this.activity.startActivity(intent);
            } else {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
                throw null;
            }
        }

        @Override // app.notification.AbstractIconPanel
        public void startActivityForResult(Intent intent, int requestCode) {
            if (intent != null) {
                // Launching through the activity means the result arrives in
                // AppPickActivity.onActivityResult, which hands it back to the panel.
                this.activity.startActivityForResult(intent, requestCode);
            } else {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
                throw null;
            }
        }

        @Override // app.notification.AbstractIconPanel
        public void refresh() {
            // Here a refresh means leaving: the picker is dismissed by the same path as the back
            // arrow.
            this.activity.onBackPressed();
        }
    }

    /**
     * Looks up each id through findViewById only once per activity and serves later requests from
     * the map.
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AbstractIconPanel abstractIconPanel = this.panel;
        if (abstractIconPanel != null) {
            // Every result is passed on whatever its request code, so any filtering is left to the
            // panel.
            abstractIconPanel.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getIntent().getIntExtra("panel_x", -100);
        getIntent().getIntExtra("panel_y", -100);
        getIntent().getIntExtra("icon_index", -100);
        getIntent().getBooleanExtra("only_addition", false);
        setContentView(R.layout.activity_app_pick);
        Intent intent = getIntent();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(extras, "intent.extras!!");
            // The panel receives the whole extras bundle, so panel_x, panel_y, icon_index and
            // only_addition reach it unchanged.
            AppPickDelegate appPickDelegate = new AppPickDelegate(this, this, extras);
            this.panel = appPickDelegate;
            if (appPickDelegate != null) {
                // R.id.root exists only after setContentView, so the panel can only be bound after
                // the layout is set.
                KeyBoardWrapper keyBoardWrapper = (KeyBoardWrapper) findCachedViewById(R.id.root);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(keyBoardWrapper, "root");
                appPickDelegate.setupViews(keyBoardWrapper);
            }
            ((ImageView) findCachedViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AppPickActivity.this.onBackPressed();
                }
            });
            return;
        }
        // An intent with no extras ends creation with a NullPointerException.
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }
}
