package app.overlay

/**
 * The hide counterpart of WindowAttachAction: fades the overlay window out and leaves it GONE, still
 * attached, until it is shown again.
 */
class WindowHideAction(@JvmField val overlay: OverlayManager) : () -> Unit {

    override fun invoke() {
        val currentWindow = overlay.window ?: return
        currentWindow.animate().cancel()
        currentWindow.animate().alpha(0f).setDuration(200L).setListener(HideOnEndListener(this))
    }
}
