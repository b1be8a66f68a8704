/*
 * Same icon-picking panel as AppPickActivity, shown inside a bottom sheet fragment. newInstance
 * packs the panel position, icon index and only-addition flag into the arguments. onCreate turns
 * those arguments into an AppPickDelegate, and onViewCreated binds it to the inflated view.
 * Activity results started by the panel come back through onActivityResult. The panel's refresh
 * collapses the sheet instead of closing anything.
 */
package com.lorlefen.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.notification.AbstractIconPanel;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppPickFragment extends BottomSheetFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Created once in onCreate and kept when the view is recreated; only the view binding in
     * onViewCreated runs again.
     */
    public AbstractIconPanel panel;
    public HashMap viewCache;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * The keys written here equal the static key getters and the extras AppPickActivity reads,
         * so both hosts accept the same bundle.
         */
        public final Fragment newInstance(int panelX, int panelY, int iconIndex, boolean onlyAddition) {
            Bundle bundle = new Bundle();
            AppPickFragment.panelXKey();
            bundle.putInt("panel_x", panelX);
            AppPickFragment.panelYKey();
            bundle.putInt("panel_y", panelY);
            AppPickFragment.iconIndexKey();
            bundle.putInt("icon_index", iconIndex);
            AppPickFragment.onlyAdditionKey();
            bundle.putBoolean("only_addition", onlyAddition);
            AppPickFragment appPickFragment = new AppPickFragment();
            appPickFragment.setArguments(bundle);
            return appPickFragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            // Inflates with the fragment's own getLayoutInflater; the passed inflater is only
            // null-checked. attachToRoot is false because the fragment manager adds the returned
            // view.
            return getLayoutInflater().inflate(R.layout.fragment_app_pick, viewGroup, false);
        }
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            AbstractIconPanel abstractIconPanel = this.panel;
            if (abstractIconPanel != null) {
                // If onCreate has not set the panel, the view stays unbound.
                abstractIconPanel.setupViews(view);
            }
        } else {
            Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        }
    }

    public static Fragment newInstance(int panelX, int panelY, int iconIndex, boolean onlyAddition) {
        return Companion.newInstance(panelX, panelY, iconIndex, onlyAddition);
    }

    public static final String iconIndexKey() {
        return "icon_index";
    }

    public static final String onlyAdditionKey() {
        return "only_addition";
    }

    public static final String panelXKey() {
        return "panel_x";
    }

    public static final String panelYKey() {
        return "panel_y";
    }

    public static final class AppPickDelegate extends AbstractIconPanel {
        public final AppPickFragment fragment;

        public AppPickDelegate(AppPickFragment appPickFragment, Context context, Bundle bundle) {
            super(context, bundle);
            this.fragment = appPickFragment;
        }

        @Override // app.notification.AbstractIconPanel
        public void startActivity(Intent intent) {
            if (intent != null) {
                // Launching from the fragment sends the result to this fragment's
                // onActivityResult, which passes it on to the panel.
                this.fragment.startActivity(intent);
            } else {
                Intrinsics.checkParameterIsNotNull(intent, "intent");
                throw null;
            }
        }

        @Override // app.notification.AbstractIconPanel
        public void startActivityForResult(Intent intent, int requestCode) {
            if (intent != null) {
                this.fragment.startActivityForResult(intent, requestCode);
            } else {
                Intrinsics.checkParameterIsNotNull(intent, "intent");
                throw null;
            }
        }

        @Override // app.notification.AbstractIconPanel
        public void refresh() {
            // Refresh keeps the fragment alive and only collapses the sheet, using the collapse
            // inherited from BottomSheetFragment.
            this.fragment.collapse();
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AbstractIconPanel abstractIconPanel = this.panel;
        if (abstractIconPanel != null) {
            abstractIconPanel.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            Bundle arguments = getArguments();
            // Needs both a context and arguments. A fragment built without newInstance has no
            // arguments and throws a NullPointerException here.
            if (arguments != null) {
                Intrinsics.checkExpressionValueIsNotNull(arguments, "arguments!!");
                AppPickDelegate appPickDelegate = new AppPickDelegate(this, context, arguments);
                this.panel = appPickDelegate;
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass tears down the view. The panel survives and is rebound in the
        // next onViewCreated.
        clearViewCache();
    }
}
