/*
 * Handles a tap on one amount row of the add-water bottom sheet. The option index picks a quantity
 * and the matching WaterObj type, the owning WaterActivity saves that entry through addWater, and
 * then the sheet is dismissed. Each instance is built by WaterActivity.AddWaterClickListener with
 * its own option, that listener and the sheet it opened.
 */
package com.lorlefen.controller;

import android.view.View;

import com.lorlefen.controller.db.WaterObj;

import com.google.android.material.bottomsheet.BottomSheetDialog;

// Options 0 to 5 add 100, 200, 300, 400, 500 and 1000, then close the dialog.
public final class AmountClickListener implements View.OnClickListener {
    /**
     * Expected to be 0 to 5, matching the six rows the sheet wires up in order from the 100 row to
     * the 1000 row.
     */
    public final int option;
    /**
     * Both fields are held as Object. onClick casts them to WaterActivity.AddWaterClickListener
     * and BottomSheetDialog, so other types fail there with ClassCastException.
     */
    public final Object clickListener;
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        int selected = option;
        // The checks are nested so that each option returns from its own branch; option 0 fails
        // the first check and runs the code after the outermost if.
        if (selected != 0) {
            if (selected != 1) {
                if (selected != 2) {
                    if (selected != 3) {
                        if (selected != 4) {
                            if (selected != 5) {
                                // Any option outside 0 to 5 throws a NullPointerException here,
                                // before anything is saved or dismissed.
                                throw null;
                            }
                            WaterActivity.addWater(((WaterActivity.AddWaterClickListener) clickListener).getActivity(), WaterObj.Companion.getTYPE_1000(), 1000);
                            ((BottomSheetDialog) dialog).dismiss();
                            return;
                        }
                        WaterActivity.addWater(((WaterActivity.AddWaterClickListener) clickListener).getActivity(), WaterObj.Companion.getTYPE_500(), 500);
                        ((BottomSheetDialog) dialog).dismiss();
                        return;
                    }
                    WaterActivity.addWater(((WaterActivity.AddWaterClickListener) clickListener).getActivity(), WaterObj.Companion.getTYPE_400(), 400);
                    ((BottomSheetDialog) dialog).dismiss();
                    return;
                }
                WaterActivity.addWater(((WaterActivity.AddWaterClickListener) clickListener).getActivity(), WaterObj.Companion.getTYPE_300(), 300);
                ((BottomSheetDialog) dialog).dismiss();
                return;
            }
            WaterActivity.addWater(((WaterActivity.AddWaterClickListener) clickListener).getActivity(), WaterObj.Companion.getTYPE_200(), 200);
            ((BottomSheetDialog) dialog).dismiss();
            return;
        }
        // Option 0 path: adds 100 with the TYPE_100 type.
        WaterActivity.addWater(((WaterActivity.AddWaterClickListener) clickListener).getActivity(), WaterObj.Companion.getTYPE_100(), 100);
        ((BottomSheetDialog) dialog).dismiss();
    }

    /**
     * No range check is made here, so a bad option only fails when the row is tapped.
     */
    public AmountClickListener(int option, Object clickListener, Object dialog) {
        this.option = option;
        this.clickListener = clickListener;
        this.dialog = dialog;
    }
}
