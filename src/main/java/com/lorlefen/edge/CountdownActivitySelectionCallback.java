package com.lorlefen.edge;

import u.k;
import u.o.a.p_2;
import u.o.b.i;

public final class CountdownActivitySelectionCallback extends i implements p_2 {
    /**
     * Stateless, so one shared INSTANCE serves every CountdownActivity's duration adapter.
     */
    public static final CountdownActivitySelectionCallback INSTANCE = new CountdownActivitySelectionCallback();

    public CountdownActivitySelectionCallback() {
        super(2);
    }

    // Selection changes need no handling here.
    @Override
    public Object e(Object position, Object selected) {
        return k.a;
    }
}
