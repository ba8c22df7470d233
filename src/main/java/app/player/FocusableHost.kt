package app.player

import android.content.Context
import androidx.media3.ui.PlayerView

/**
 * The player screen's video view: the player's surface, and the timer that hides the controls
 * when the viewer leaves them alone for autoHideTimeout milliseconds.
 */
open class FocusableHost(context: Context) : PlayerView(context) {
    @JvmField
    var autoHideTimeout: Int = 5000

    /** Called when the controls' time is up. */
    var onAutoHide: (() -> Unit)? = null

    private val hide = Runnable { onAutoHide?.invoke() }

    /** Starts the hide timer again from now. */
    fun resetAutoHide(timeoutMs: Int) {
        removeCallbacks(hide)
        if (timeoutMs > 0) postDelayed(hide, timeoutMs.toLong())
    }
}
