package app.calendar

/**
 * No-op refresh passed to Overlay.update when the countdown panel stops.
 */
object CountdownRefresh: ()->Unit {

    override fun invoke() {
        // Nothing to refresh
    }
}
