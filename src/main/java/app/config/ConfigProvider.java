/*
 * Contract for building the list of ConfigObj entries for one panel, given the hosting activity, a
 * panel type and a panel index.
 */
package app.config;

import com.lorlefen.controller.objs.ConfigObj;

import java.util.List;

import androidx.fragment.app.FragmentActivity;

public interface ConfigProvider {
    public abstract  List<ConfigObj> createConfigs(FragmentActivity fragmentActivity,int panelType, int panelIndex);
}
