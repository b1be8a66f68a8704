package com.lorlefen.controller;

import android.view.View;

import java.util.HashMap;

public final class TodoDeletedActivity extends TodoActivity {
    /**
     * Separate cache for findView. A null lookup is stored but retried on the next call.
     */
    public HashMap viewCache;

    @Override
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result = (View)this.viewCache.get(id);


        if (result == null) {
            result = this.findViewById(id);
            this.viewCache.put(id, result);
        }

        return result;
    }
}
