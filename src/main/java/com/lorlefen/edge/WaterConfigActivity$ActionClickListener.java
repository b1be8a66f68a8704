package com.lorlefen.edge;

import android.content.Intent;
import android.view.View;

import app.common.ui.databinding.ActivityWaterConfigBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves two rows, selected by mode. host must be a WaterConfigActivity, or the
 * casts throw ClassCastException.
 */
public final class WaterConfigActivity$ActionClickListener implements View.OnClickListener {
   public final int mode;
   public final Object host;

   public WaterConfigActivity$ActionClickListener(int mode, Object host)
   {
       this.mode = mode;
       this.host = host;
   }

    @Override
    public final void onClick(View view) {
        // Only modes 0 and 1 are handled. Any other mode throws NullPointerException through throw
        // null.
        if (this.mode != 0) {
            if (mode == 1) {
                ActivityWaterConfigBinding binding = ((WaterConfigActivity)host).binding;
                if (binding != null) {
                    // Runs the switch's own attached click listener, so tapping the row acts like
                    // tapping the switch.
                    binding.vRemindSwitch.callOnClick();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                throw null;
            }
        } else {
            Intent intentStartPickCup = new Intent((WaterConfigActivity)this.host, PickCupActivity.class);
            ((WaterConfigActivity)host).startActivity(intentStartPickCup);
        }
    }
}
