@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.google.gson.Gson
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.mutationKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The watched marks of each profile (store "watched_items"), as a set holding one JSON entry per
 * movie or episode, plus the marks waiting to be pushed and the time of the last sync.
 */
class WatchedItemsPreferences(
    val storeProvider: PreferencesStore,
) {
    val json = Gson()

    val itemsKey = stringSetPreferencesKey("watched_items")

    /** itemsKey under the name the lowered reader (sync.AutoSyncHelper) gives it. */
    val watchedIdsKey get() = itemsKey
    val pendingKey = stringPreferencesKey("watched_items_pending")
    val lastSyncKey = longPreferencesKey("watched_items_last_sync")

    /** [lastSyncKey] under the name MaxTimestampUpdateLambda reads. */
    val key get() = lastSyncKey

    /** The account sync's journal, which records the marks made here for its next push (set by it). */
    @Volatile var journal: app.sync2.WatchedItemsSyncRepository? = null

    private fun store(profileId: Int) = storeProvider.dataStoreFor(profileId, STORE_NAME)

    /** The stored entries of [profileId]; unreadable ones are skipped. */
    fun decodeItems(profileId: Int, stored: Set<String>): List<WatchedItem> =
        stored.mapNotNull { runCatching { json.fromJson(it, WatchedItem::class.java) }.getOrNull() }

    /** The items a stored set holds (WatchProgressCollector's watched-items mode). */
    fun countFor(profileId: Int, stored: Set<*>): List<WatchedItem> =
        decodeItems(profileId, stored.filterIsInstanceTo(LinkedHashSet<String>()))

    private fun items(profileId: Int, prefs: Preferences): List<WatchedItem> = decodeItems(profileId, prefs[itemsKey].orEmpty())

    /** The profile's watched items as they are now. */
    suspend fun load(profileId: Int): List<WatchedItem> = getAllWatchedItems(profileId).first()

    /** [load] in its lowered form (frame: SearchContinuation, which keeps the profile id). */
    fun next(profileId: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is SearchContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { load(profileId) }
        val frame = (continuation as? ContinuationImpl)?.let { SearchContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.spillIndex = profileId
        return runInFrame(frame, body)
    }

    /**
     * The stored set (CombinedSettingsFlow case 5, empty when none is kept) decoded through the ParamMappedFlow (a case other than 0:
     * WatchProgressCollector's watched-items mode, which hands the set to [countFor]).
     */
    @Suppress("UNCHECKED_CAST")
    fun getAllWatchedItems(profileId: Int): Flow<List<WatchedItem>> =
        (ParamMappedFlow((CombinedSettingsFlow(store(profileId).data, this, 5) as Flow<Set<String>>).distinctUntilChanged(), profileId, 1, this) as Flow<List<WatchedItem>>)
            .distinctUntilChanged()

    /**
     * The (season, episode) pairs of [contentId] marked watched: the keys of
     * episode marks of a title (app.sync.TransformingFlow kind 4, ContentStateCollector mode 6).
     */
    @Suppress("UNCHECKED_CAST")
    fun getWatchedEpisodes(profileId: Int, contentId: String): Flow<Set<Pair<Int, Int>>> =
        (app.sync.TransformingFlow(getAllWatchedItems(profileId), contentId, 4) as Flow<Map<Pair<Int, Int>, Long>>)
            .map { it.keys }.distinctUntilChanged()
    /** [getWatchedEpisodes] under the name playback.EpisodeShuffleResolver calls it. */
    fun observeWatchedEpisodes(profileId: Int, contentId: String) = getWatchedEpisodes(profileId, contentId)

    /** A mark for the same movie or episode is replaced by the new one (replaceWatchedItems). */
    suspend fun addWatchedItems(items: List<WatchedItem>, profileId: Int) {
        if (items.isEmpty()) return
        update(profileId, items) { replaceWatchedItems(this, it, ArrayList(items)) }
    }

    /** removeWatchedKeys, over the episodes' item keys. */
    suspend fun removeWatchedEpisodes(contentId: String, episodes: List<Pair<Int, Int>>, profileId: Int) {
        if (episodes.isEmpty()) return
        val keys = episodes.mapTo(HashSet()) { (season, episode) -> itemKey(contentId, season, episode) }
        update(profileId) { removeWatchedKeys(this, it, keys) }
    }

    /** removeWatchedKey, over the mark's item key. */
    suspend fun removeWatchedItem(contentId: String, season: Int?, episode: Int?, profileId: Int) {
        update(profileId) { removeWatchedKey(this, it, itemKey(contentId, season, episode)) }
    }

    /** Forgets the profile's marks, its pending pushes and its last sync time. */
    suspend fun clear(profileId: Int) {
        store(profileId).edit {
            // The clearing of the three keys (app.sync.CollectorLambda case 20).
            @Suppress("UNCHECKED_CAST")
            (app.sync.CollectorLambda(20, this@WatchedItemsPreferences, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit).invoke(it)
            journal?.let { journal -> it.remove(journal.pendingWatchedKey); it.remove(journal.removedWatchedKey) }
        }
    }

    /** Marks added ([added]) and marks the [write] drops go to the [journal] in the same edit. */
    private suspend fun update(profileId: Int, added: List<WatchedItem> = emptyList(), write: suspend (MutablePreferences) -> Unit) {
        store(profileId).edit { prefs ->
            val before = items(profileId, prefs)
            write(prefs)
            val after = items(profileId, prefs)
            journal?.let { journal ->
                if (added.isNotEmpty()) mergeWatchedItems(prefs, journal, ArrayList(added))
                journal.recordRemoved(prefs, before.mapTo(LinkedHashSet()) { it.mutationKey() } - after.mapTo(HashSet()) { it.mutationKey() })
            }
        }
    }

    /** The set key and the codec under the names the watched-item writers (SuspendTaskLambda.kt) use. */
    val watchedItemsKey get() = itemsKey
    val serializer: Gson get() = json

    /** [decodeItems] and the codec under the names WatchedSyncLambda and ReplaceWithRemoteItemsLambda use. */
    fun getItems(profileId: Int, stored: Set<String>): List<WatchedItem> = decodeItems(profileId, stored)
    val codec: Gson get() = json
    val itemEncoder: Gson get() = json

    companion object {
        const val STORE_NAME = "watched_items"

        /** One key per movie or episode: a mark replaces or removes the stored marks of its key. */
        @JvmStatic
        fun itemKey(item: WatchedItem): String = itemKey(item.contentId, item.season, item.episode)

        fun itemKey(contentId: String, season: Int?, episode: Int?): String = "$contentId:${season ?: ""}:${episode ?: ""}"

        /** The key of a stored entry; null for one that does not decode. */
        @JvmStatic
        fun storedItemKey(store: WatchedItemsPreferences, stored: String): String? =
            runCatching { store.json.fromJson(stored, WatchedItem::class.java) }.getOrNull()?.let { itemKey(it) }
    }
}

/** Gson's toJson under the name the writers call it by. */
internal fun Gson.i(value: Any?): String = toJson(value)

/** The watched-items store under the name WatchedSyncLambda gives it. */
typealias WatchedItemsStore = WatchedItemsPreferences

/** Gson's toJson under the names store writers call on their codec (WatchedSyncLambda, ReplaceWithRemoteItemsLambda, PinRemoveWriter). */
fun Gson.encodeWatchedItem(item: WatchedItem): String = toJson(item)

fun Gson.encode(value: Any?): String = toJson(value)
