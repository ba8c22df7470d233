/*
 * Merges a batch of watched items into one stored preference set while editing preferences for a
 * profile. Stored items are keyed by content id, season and episode. Removals and incoming items
 * are then applied, skipping keys with a pending mutation. The result is re-encoded and saved, and
 * the counts before and after are reported through the shared IntRef fields.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.WatchedMutationKey
import com.sysalin.tv.domain.model.mutationKey
import kotlin.jvm.internal.Ref

class WatchedSyncLambda(
    val store: WatchedItemsStore,
    val previousCount: Ref.IntRef,
    val profileId: Int,
    val removedKeys: List<Triple<String, Int?, Int?>>,
    val items: List<WatchedItem>,
    val mergedCount: Ref.IntRef,
    val pendingKeys: Set<WatchedMutationKey>,
    val deletedKeys: Set<WatchedMutationKey>
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
                val original = preferences[store.watchedItemsKey]
                // Counts the stored encoded entries before merging, or 0 when the key is absent.
                this.previousCount.element = original?.size ?: 0
                val mergedByKey = mutableMapOf<Triple<String?, Int?, Int?>, WatchedItem>()
                
                // Add all current (persisted) items
                store.getItems(profileId, original ?: emptySet()).forEach { item ->
                    mergedByKey[Triple(item.contentId, item.season, item.episode)] = item
                }
                
                // Apply deletions
                removedKeys.forEach { removedKey ->
                    val (contentId, season, episode) = removedKey
                    val mutationKey = WatchedMutationKey(contentId, season, episode)
                    // Keys with a pending mutation are kept
                    if (mutationKey !in pendingKeys) {
                        // The Triple(String, Int?, Int?) removal key equals a map key with the
                        // same three values, so the lookup matches.
                        mergedByKey.remove(removedKey)
                    }
                }
                
                // Apply insertions / updates
                this.items.forEach { item ->
                    val itemKey = item.mutationKey()
                    // A deleted key wins over a pending one: an item whose key is in both sets is
                    // removed.
                    if (itemKey in deletedKeys) {
                        mergedByKey.remove(Triple(item.contentId, item.season, item.episode))
                    } else if (itemKey !in pendingKeys) {
                        // Keys with a pending mutation keep their current value
                        mergedByKey[Triple(item.contentId, item.season, item.episode)] = item
                    }
                }
                
                // Items that encode to the same string collapse into one set entry.
                val finalValue = mergedByKey.values.map { store.codec.encodeWatchedItem(it) }.toSet()
                preferences[store.watchedItemsKey] = finalValue
                // Example: 3 stored items, 1 removed and 2 new inserts give 4.
                this.mergedCount.element = mergedByKey.size
            }
}
