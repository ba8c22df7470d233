package app.timing

import android.os.SystemClock

/**
 * Timing helper for TimingEventListener.
 */
object AuthHttpException {
    /** Milliseconds since [startMs] on the elapsedRealtime clock; null while no start was seen. */
    @JvmStatic
    fun elapsedMsSince(startMs: Long?): Long? = startMs?.let { SystemClock.elapsedRealtime() - it }
}
