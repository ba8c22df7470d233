/*
 * Builds a ContinueWatchingUiState from the items, next-up seeds and remote-progress flag in
 * input, five settings read by position from args, and the index given at construction; build
 * keeps no state.
 */
package app.home

import com.sysalin.tv.domain.model.ContinueWatchingSortMode

internal class ContinueWatchingBuilder(
    private val input: ContinueWatchingInput,
    private val args: Array<Any?>,
    private val index: Int,
) {
    fun build(): ContinueWatchingUiState {
        val items = input.items
        val nextUpSeeds = input.nextUpSeeds
        val hasLoadedRemoteProgress = input.hasLoadedRemoteProgress
        // args needs at least five entries in this order: Int, Set<String>, Boolean, Boolean,
        // ContinueWatchingSortMode. Fewer throws an index error, and a wrong type throws
        // ClassCastException.
        val limitedItemsPerName = args[0] as Int
        val merged_v = args[1] as Set<String>
        val includeCompletedManualProgress = args[2] as Boolean
        val skipIxrivoSourcing = args[3] as Boolean
        val sortMode_v = args[4] as ContinueWatchingSortMode

        return ContinueWatchingUiState(
            items = items,
            nextUpSeeds = nextUpSeeds,
            limitedItemsPerName = limitedItemsPerName,
            merged = merged_v,
            includeCompletedManualProgress = includeCompletedManualProgress,
            skipIxrivoSourcing = skipIxrivoSourcing,
            sortMode = sortMode_v,
            index = index,
            hasLoadedRemoteProgress = hasLoadedRemoteProgress,
        )
    }
}
