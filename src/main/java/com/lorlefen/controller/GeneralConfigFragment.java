/*
 * Shows a list of appearance settings. Once the view exists, the items from
 * AppearanceConfigs.createConfigs for the host activity are loaded into a single ConfigAdapter,
 * which is attached to the recycler. A per-view id cache is cleared whenever the view is
 * destroyed.
 */
package com.lorlefen.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar2.ConfigAdapter;
import app.config.AppearanceConfigs;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class GeneralConfigFragment extends Fragment {
    public HashMap _$_findViewCache;
    /**
     * One adapter per fragment instance. Its items are replaced in each onViewCreated, so a
     * recreated view starts from fresh configs.
     */
    public final ConfigAdapter adapter = new ConfigAdapter();

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // Before the view is created or after it is gone there is no root, so null is returned and
        // nothing is cached.
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.work_fragment_general_config, viewGroup, false);
        }
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed stops the cache from returning views of the old
        // hierarchy on the next onViewCreated.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            // requireActivity throws if the fragment is not attached to an activity.
            this.adapter.setItems(new AppearanceConfigs().createConfigs(requireActivity(), 0, 0));
            this.adapter.notifyDataSetChanged();
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recycler);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler");
            recyclerView.setAdapter(this.adapter);
            return;
        }
        Intrinsics.checkParameterIsNotNull(view, "view");
        throw null;
    }
}
