package common.edge.core.prefs;

import app.data.repo.SettingsStore;

/**
 * The receivers' view of the settings: the core service is enabled while its overlay was left on.
 */
public final class AppSettings {
    public static final AppSettings INSTANCE = new AppSettings();

    public final boolean isEnabled() {
        return SettingsStore.instance.isOverlayOpen();
    }
}
