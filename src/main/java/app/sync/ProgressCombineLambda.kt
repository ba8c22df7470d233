package app.sync

import app.home.ContinueWatchingInput
import app.home.ContinueWatchingItem
import com.sysalin.tv.domain.model.WatchProgress

/** Joins the stored progress, the source's row entries and whether the source is on into one row input. */
internal class ProgressCombineLambda(
    private val arity: Int,
    private val kind: Int,
    private val continuation: Any?,
) : suspend (Map<String, WatchProgress>, List<ContinueWatchingItem>, Any?) -> ContinueWatchingInput {
    override suspend fun invoke(progress: Map<String, WatchProgress>, items: List<ContinueWatchingItem>, enabled: Any?) =
        ContinueWatchingInput(items = items, nextUpSeeds = progress, hasLoadedRemoteProgress = enabled as Boolean)
}
