package app.util.holder;

/**
 * Posted after a panel setting (dim, idle alpha, gyroscope, vibration, panel name) is stored.
 */
public final class PanelSettingsChangedEvent {
}
