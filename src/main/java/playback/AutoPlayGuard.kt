package playback

import android.os.SystemClock
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds at most one auto-next event; the activity consumes it only within [windowMs] of its
 * creation by [clock], so a stale event never opens a screen.
 */
class AutoPlayGuard(
    val windowMs: Long = 30_000L,
    val clock: () -> Long = { SystemClock.elapsedRealtime() },
) {
    val pendingEvent = MutableStateFlow<AutoNextEvent?>(null)
}
