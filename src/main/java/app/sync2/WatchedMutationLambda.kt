/*
 * Removes the given keys from one of three stored sets, picked by kind and read and written
 * through the savePreferences argument. Kind 0 subtracts the keys from the removed-progress
 * strings. Kind 1 decodes the removed-watched set, subtracts, and re-encodes each remaining key to
 * JSON. Any other kind treats the keys as watched items and drops pending entries whose stored
 * item equals the given item.
 */
package app.sync2

import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.mutationKey

class WatchedMutationLambda(
    private val kind: Int,
    private val repository: WatchedItemsSyncRepository,
    private val keys: Collection<*>
) {
    operator fun invoke(savePreferences: v4.b_2) {
        // Built once so that each subtraction below matches the keys by equality.
        val keysToDelete = keys.toSet()
        val savedState = savePreferences
        when (kind) {
            0 -> {
                val preferenceKey = repository.removedProgressKey
                // A missing value counts as empty, so the stored result is never null.
                val existing = savedState.b(preferenceKey).orEmpty()
                savedState.f(preferenceKey, existing - keysToDelete)
            }
            1 -> {
                val preferenceKey = repository.removedWatchedKey
                savedState.f(
                    preferenceKey,
                    (repository.decodeWatchedKeys(savedState.b(preferenceKey)) - keysToDelete)
                        .map { repository.json.toJson(it) }
                        .toSet()
                )
            }
            else -> {
                val preferenceKey = repository.pendingWatchedKey
                val watched = repository.decodeWatched(savedState.b(preferenceKey)).toMutableMap()
                // Drop an entry only when the stored item is the very item being removed
                for (item in keys as Collection<WatchedItem>) {
                    val key = item.mutationKey()
                    if (watched[key] == item) {
                        watched.remove(key)
                    }
                }
                // Each remaining entry is wrapped with its key and value and turned into JSON, and
                // the resulting set is passed back under the pending key.
                watched
                    .map { repository.json.toJson(OptionLambda(it.key, it.value)) }
                    .toSet()
                    .also { savedState.e(preferenceKey, it) }
            }
        }
    }
}
