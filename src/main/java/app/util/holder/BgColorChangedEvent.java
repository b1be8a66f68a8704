package app.util.holder;

/**
 * Posted after the panel background colour is stored.
 */
public final class BgColorChangedEvent {
}
