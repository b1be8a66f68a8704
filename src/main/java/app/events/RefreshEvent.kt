package app.events

/** A countdown change, the same event as app.util.holder.SourceHolder that the countdown lists hear. */
typealias RefreshEvent = app.util.holder.SourceHolder
