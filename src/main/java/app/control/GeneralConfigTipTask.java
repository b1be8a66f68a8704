/*
 * Shows a guide bubble pointing at the second tab of the main screen's tab layout, then records in
 * settings that the general_config guide has been shown.
 */
package app.control;

import com.google.android.material.tabs.TabLayout;
import com.lorlefen.controller.MainActivity;
import com.lorlefen.controller.R;

import app.data.repo.SettingsStore;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

public final class GeneralConfigTipTask implements Runnable {
    @Override
    public final void run() {
        TabLayout.Tab tab;
        TabLayout tabLayout = (TabLayout)this.activity.getCachedView(R.id.tabLayout);
        tab = tabLayout.getTabAt(1);
    
        // getTabAt returns null when there is no tab at index 1. In that case no bubble appears
        // and the flag is not saved.
        if (tab != null) {
            TapTargetView.showFor(this.activity, TapTarget.forView(tab.view, "Tap here to show General Config", null), null);
            SettingsStore.instance.setGuideShown("general_config");
        }
    }
    
    public GeneralConfigTipTask(MainActivity activity) {
        this.activity = activity;
    }
    
    public final MainActivity activity;
}
