package shared.lib.edge.event;

/** Posted when the chosen contacts or their order change. */
public final class ContactChangedEvent {
}
