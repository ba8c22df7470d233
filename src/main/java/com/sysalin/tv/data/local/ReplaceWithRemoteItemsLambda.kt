/*
 * Rebuilds a profile's stored watched-item set from a remote list inside a preferences edit.
 * Remote items are added first unless their mutation key is in removedKeys. Stored items then
 * replace the entry with the same content, season and episode when they are srv1 transcripts or
 * carry a local key. The merged set is encoded and written back under itemsKey, and changed
 * reports whether a local-key item was kept.
 */
package com.sysalin.tv.data.local

import android.util.Log
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.WatchedMutationKey
import com.sysalin.tv.domain.model.mutationKey
import app.util2.isSrv1Transcript
import kotlin.jvm.internal.Ref

class ReplaceWithRemoteItemsLambda(
    private val repository: WatchedItemsPreferences,
    private val profileId: Int,
    private val remoteItems: List<WatchedItem>,
    private val changed: Ref.BooleanRef,
    private val removedKeys: Set<WatchedMutationKey>,
    private val localKeys: Set<WatchedMutationKey>
) : suspend (v4.PreferencesEditor) -> Unit {

    override suspend fun invoke(data: v4.PreferencesEditor) {
        val currentItems = data.get(repository.itemsKey) ?: emptySet()
        Log.d("WatchedItemsPrefs", "replaceWithRemoteItems: profile=$profileId current=${currentItems.size} remote=${remoteItems.size}")
        // Keys are content id, season and episode. A later put replaces the item but keeps the
        // first insertion position, so a local (id, 1, 2) takes the slot of the remote (id, 1, 2).
        val merged = LinkedHashMap<Triple<String, Int?, Int?>, WatchedItem>()
        for (item in remoteItems) {
            if (mutationKey(item) !in removedKeys) {
                merged[Triple(item.contentId, item.season, item.episode)] = item
            }
        }
        for (item in repository.decodeItems(profileId, currentItems)) {
            val mutKey = mutationKey(item)
            val triple = Triple(item.contentId, item.season, item.episode)
            when {
                // Transcript items replace the remote copy without setting changed.
                isSrv1Transcript(item.contentId) -> merged[triple] = item
                // stored items with a local key override the remote copy
                mutKey in localKeys -> {
                    merged[triple] = item
                    changed.element = true
                }
            }
        }
        // Stored items that match neither rule are dropped, and the whole set is rewritten.
        data.set(repository.itemsKey, merged.values.map { repository.itemEncoder.encode(it) }.toSet())
        Log.d("WatchedItemsPrefs", "replaceWithRemoteItems: profile=$profileId stored=${merged.size} preservedLocal=${changed.element}")
    }
}
