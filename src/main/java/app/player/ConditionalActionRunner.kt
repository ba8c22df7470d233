package app.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** Requests focus when enabled, both blocking flags are clear and the last flag is set; failures are ignored. */
class ConditionalActionRunner(
    val enabled: Boolean,
    val action: Boolean,
    val delayMs: Boolean,
    val paused: Boolean,
    val index: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Any one of the four checks failing skips the request. Exceptions from it are swallowed and
     * never reach the calling coroutine.
     */
    override suspend fun invoke(p1: CoroutineScope) { if (!enabled || action || delayMs || !paused) return; try { index.a() } catch (e: Exception) { } }
}
