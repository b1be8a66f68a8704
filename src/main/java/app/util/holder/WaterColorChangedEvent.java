package app.util.holder;

/**
 * The same event as WaveColorChangedEvent under the name its posters use; EventBus hands it to WaveColorChangedEvent subscribers.
 */
public final class WaterColorChangedEvent extends WaveColorChangedEvent {
}
