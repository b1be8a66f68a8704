package com.lorlefen.controller;

import android.view.View;

import java.util.HashMap;

public final class TodoDeletedActivity extends TodoActivity {
    /**
     * Separate cache for findView. A null lookup is stored but retried on the next call.
     */
    public HashMap viewCache3;

    @Override
    public View findView(int id) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }

        View result = (View)this.viewCache3.get(id);


        if (result == null) {
            result = this.findViewById(id);
            this.viewCache3.put(id, result);
        }

        return result;
    }
}
