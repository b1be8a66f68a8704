/*
 * Static table from an integer key to the ConfigProvider that builds that key's entries;
 * LinkedHashMap keeps the iteration order 1, 5, 7.
 */
package app.config;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProviderRegistry {
    public static final Map<Integer, ConfigProvider> PROVIDERS;

    static {
        Map<Integer, ConfigProvider> map = new LinkedHashMap<>();
        map.put(1, new ShowNameConfigProvider());
        map.put(5, new TodoPanelConfig());
        map.put(7, new ConfigListProvider());
        PROVIDERS = map;
    }
}
