package app.config;

import com.lorlefen.controller.objs.ConfigObj;

import java.util.List;

/**
 * Builds the config rows for one panel, given its type and index.
 */
public interface ConfigProvider {
    public abstract  List<ConfigObj> createConfigs(l.m.d.c fragmentActivity,int panelType, int panelIndex);
}
