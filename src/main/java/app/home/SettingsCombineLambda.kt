package app.home

import com.sysalin.tv.domain.model.ContinueWatchingSortMode

/**
 * The Continue Watching settings in the positional order ContinueWatchingBuilder reads: limit
 * (days cap), dismissed next-up keys, the two flags, then the sort mode.
 */
internal class SettingsCombineLambda(
    private val continuation: Any?,
) : suspend (Int, Set<String>, Boolean, Boolean, ContinueWatchingSortMode) -> Array<Any?> {
    override suspend fun invoke(
        daysCap: Int,
        dismissed: Set<String>,
        includeCompletedManualProgress: Boolean,
        skipIxrivoSourcing: Boolean,
        sortMode: ContinueWatchingSortMode,
    ): Array<Any?> = arrayOf(daysCap, dismissed, includeCompletedManualProgress, skipIxrivoSourcing, sortMode)
}
