package app.dispatch

import app.core.KeyScrollHandler
import app.core.KeyState
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * The held-key scroll's watchdog, relaunched on every d-pad repeat: when no further repeat replaces
 * it within [SETTLE_MS] (a key-up that never arrived), it ends the key scroll as a key-up would.
 */
class KeyScrollJob(
    private val keyState: AtomicReference<KeyState>,
    private val pendingCount: AtomicInteger,
    private val flingJob: AtomicReference<Job?>,
    private val scrollJob: AtomicReference<Job?>,
    private val onScrollEnd: (Int) -> Unit,
    private val fastScrollingFlag: AtomicReference<Boolean>,
    private val onFastScrollingChanged: (Boolean) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(SETTLE_MS)
        KeyScrollHandler.resetKeyScroll(keyState, pendingCount, flingJob, scrollJob, onScrollEnd, fastScrollingFlag, onFastScrollingChanged)
    }

    companion object {
        /** Repeats arrive every few tens of milliseconds while a key is held. */
        const val SETTLE_MS = 160L
    }
}
