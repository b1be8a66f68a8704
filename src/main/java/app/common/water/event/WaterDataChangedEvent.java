package app.common.water.event;

/** Posted when the water goal or personal data change. */
public final class WaterDataChangedEvent {
}
