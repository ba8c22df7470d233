package app.util

import app.player.PlayerUiController
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.CoroutineScope

/**
 * A suspending block of one of several kinds, run in the caller's scope (app.sync.SyncTask runs it under a timeout).
 * Kind 14: the trailer of [item], a title the post-play screen ([receiver], a PlayerUiController) resolved: its first
 * YouTube trailer through the controller's TrailerService (as ContentCoroutine.resolveTrailerUrl falls back on a meta's
 * trailerYtIds), or null. Other kinds are in no file: they give null.
 */
class SuspendBlock(
    private val kind: Int,
    private val receiver: Any?,
    private val item: Any?,
    @Suppress("unused") private val continuation: Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            14 -> {
                val controller = receiver as PlayerUiController
                val meta = item as Meta
                val ytId = meta.trailerYtIds.firstOrNull() ?: return null
                return controller.trailerService?.lookupUrl("https://www.youtube.com/watch?v=$ytId", meta.name, null)
            }
            else -> return null
        }
    }
}
