/*
 * Supplies the main screen's two tabbed pages: position 0 is the panel-specific config and
 * position 1 the general config, and the activity owns both fragments. Titles and fragments come
 * from the same position switch, which keeps each page's title paired with its content.
 */
package app.control;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorlefen.controller.MainActivity;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    @Override
    public int getCount() {
        // Fixed at 2; changing it needs matching cases in getPageTitle and getItem.
        return 2;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch(position) {
        case 0:
            title = "This Panel";
            break;
        case 1:
            title = "General";
            break;
        // Any position past 1 falls back to the General page.
        default:
            title = "General";
        }
        
        return title;
    }
    
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch(position) {
        case 0:
            fragment = (Fragment)this.activity.getPanelConfigFragment();
            break;
        case 1:
            fragment = (Fragment)this.activity.getGeneralConfigFragment();
            break;
        default:
            fragment = (Fragment)this.activity.getGeneralConfigFragment();
        }
        
        return fragment;
    }
    
    public MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
        this.activity = activity;
    }
    
    public final MainActivity activity;
}
