/*
 * Mirrors a played or unplayed state from watch marks onto matching items on the connected
 * servers. For each mark, the repository's matcher parses an id, and every server that supports
 * that id kind is searched for exact candidates, each paired with the mark. The pairs are
 * deduplicated by server item and then passed to syncMarks in a single call. A failed lookup skips
 * that call, and a non-empty result from it also calls notifyFailure.
 */
package app.sync5

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class MirrorPlayedLambda(
        private val marks: ArrayList<ServerWatchMark>,
        private val played: Boolean,
        private val repository: ServerWatcher,
        private val serverItems: ArrayList<ServerConnection>,
    ) {
    suspend fun invoke(scope: CoroutineScope) {
        val matcher = repository.matcher
        var pairs = mutableListOf<Pair<ServerItemId, ServerWatchMark>>()
        var skippedDueToLookupFailures = 0
        for (watched in marks) {
            // videoId is preferred over contentId; a mark whose id does not parse is skipped
            // without counting as a failure.
            val videoId = watched.videoId ?: watched.contentId
            val parsed = matcher.parseVideoId(watched.season, watched.episode, watched.contentType, videoId)
                ?: continue
            val compatible = serverItems.filter { server ->
                matcher.supportsExternalIdLookup(server, parsed.kind)
            }
            for (server in compatible) {
                try {
                    val exact = matcher.collectStreamCandidates(server, parsed, includePartial = false)
                    if (exact.isEmpty()) {
                        Log.i("ServerWatched", "No ${server.name} match for ${repository.itemLabel(watched)}")
                    }
                    for (match in exact) {
                        pairs.add(match to watched)
                    }
                } catch (error: CancellationException) {
                    // Rethrown so coroutine cancellation ends the loop instead of being counted as
                    // a failed lookup.
                    throw error
                } catch (error: Exception) {
                    skippedDueToLookupFailures += 1
                    Log.w("ServerWatched", "Looking up ${repository.itemLabel(watched)} on ${server.name} failed", error)
                }
            }
        }
        // Keeps the first pair for each server item, so two marks matching one item yield one
        // pair.
        pairs = pairs.distinctBy { savedId -> savedId.first }.toMutableList()
        // Any failed lookup skips mirroring entirely.
        if (skippedDueToLookupFailures > 0) {
            Log.w("ServerWatched", "Skipped mirroring played=$played after $skippedDueToLookupFailures failed lookups")
            repository.notifyFailure.invoke()
            return
        }
        val notifyTargets = repository.syncMarks(pairs, played)
        // An empty result means every pair was mirrored; otherwise its size counts the items left
        // unchanged.
        if (notifyTargets.isEmpty()) {
            Log.i("ServerWatched", "Mirrored played=$played to ${pairs.size} server items")
            return
        }
        Log.w("ServerWatched", "Could not mirror played=$played to ${notifyTargets.size} of ${pairs.size} server items")
        repository.notifyFailure.invoke()
    }
}
