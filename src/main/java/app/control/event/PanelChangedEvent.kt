package app.control.event

/** The panel-type change event; one class, app.util.holder.PanelsChangedEvent. */
typealias PanelChangedEvent = app.util.holder.PanelsChangedEvent
