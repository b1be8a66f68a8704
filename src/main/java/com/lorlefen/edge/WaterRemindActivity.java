/*
 * Shows the water-config layout in a CallbackDialogActivity without its editing behavior. onCreate
 * inflates the binding, sets it as content and gives the pick-cup row a listener that does
 * nothing. No other row gets a listener and no values are filled in here.
 */
package com.lorlefen.edge;

import android.os.Bundle;
import android.view.View;

import app.control.CallbackDialogActivity;
import app.common.ui.databinding.ActivityWaterConfigBinding;

import kotlin.jvm.internal.Intrinsics;

public final class WaterRemindActivity extends CallbackDialogActivity {
    public ActivityWaterConfigBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWaterConfigBinding inflated = ActivityWaterConfigBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "ActivityWaterConfigBinding.inflate(layoutInflater)");
        this.binding = inflated;
        if (inflated != null) {
            setContentView(inflated.root);
            ActivityWaterConfigBinding current = this.binding;
            if (current != null) {
                current.pickCupRow.setOnClickListener(NoOpClickListener.INSTANCE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Stateless, so one shared instance serves every use. Setting it on the pick-cup row makes a
     * tap on that row do nothing.
     */
    public static final class NoOpClickListener implements View.OnClickListener {
        public final static NoOpClickListener INSTANCE = new NoOpClickListener();

        @Override
        public final void onClick(View view) {
        }
    }
}
