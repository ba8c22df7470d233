@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync2

import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysalin.tv.data.local.MaxTimestampUpdateLambda
import com.sysalin.tv.data.local.ReplaceWithRemoteItemsLambda
import com.sysalin.tv.data.local.WatchedSyncLambda
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.WatchedMutationKey
import com.sysalin.tv.domain.model.mutationKey
import io.github.jan.supabase.postgrest.Postgrest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * The cloud copy of a profile's watched items (the backend's watched-items sync RPCs), and the
 * journal of the marks made on this device that wait to go there: in the profile's watched-items
 * store, the marks to push (entries {key, value}) and the keys of removed marks to delete there,
 * and the same two for watch progress. A pull replaces the device's marks with the backend's,
 * keeping the ones still waiting in the journal; a delta pull merges the changes since the last sync.
 */
class WatchedItemsSyncRepository(
    val postgrest: Postgrest,
    val watchedItems: WatchedItemsPreferences,
) {
    val json: Gson get() = watchedItems.json

    val pendingWatchedKey = stringSetPreferencesKey("watched_items_pending_push")
    val removedWatchedKey = stringSetPreferencesKey("watched_items_pending_delete")
    val pendingProgressKey = stringSetPreferencesKey("watch_progress_pending_push")
    val removedProgressKey = stringSetPreferencesKey("watch_progress_pending_delete")

    private val watchedEntryType = object : TypeToken<OptionLambda<WatchedMutationKey, WatchedItem>>() {}.type
    private val progressEntryType = object : TypeToken<ProgressJournalEntry<WatchProgress>>() {}.type

    init {
        // Marks made on this device from now on are journaled for the next push.
        watchedItems.journal = this
    }

    /** The journaled marks to push, by key; unreadable entries are skipped. */
    fun decodeWatched(stored: Set<String>?): Map<WatchedMutationKey, WatchedItem> =
        stored.orEmpty().mapNotNull { runCatching { json.fromJson<OptionLambda<WatchedMutationKey, WatchedItem>>(it, watchedEntryType) }.getOrNull() }
            .associate { it.key to it.value }

    /**
     * The marks to push, their decoder and the codec under the names the journal writer
     * (com.sysalin.tv.data.local.mergeWatchedItems, which journals marks made on this device) reads them by.
     */
    val watchedItemsKey get() = pendingWatchedKey
    fun decodeWatchedItems(stored: Set<String>?): Map<WatchedMutationKey, WatchedItem> = decodeWatched(stored)
    val serializer: Gson get() = json

    fun decodeWatchedKeys(stored: Set<String>?): Set<WatchedMutationKey> =
        stored.orEmpty().mapNotNullTo(LinkedHashSet()) { runCatching { json.fromJson(it, WatchedMutationKey::class.java) }.getOrNull() }

    fun decodeProgress(stored: Set<String>?): Map<String, WatchProgress> =
        stored.orEmpty().mapNotNull { runCatching { json.fromJson<ProgressJournalEntry<WatchProgress>>(it, progressEntryType) }.getOrNull() }
            .associate { it.key to it.value }

    /** Journals marks removed on this device: they leave the marks to push and wait to be deleted there. */
    suspend fun recordRemoved(prefs: MutablePreferences, keys: Set<WatchedMutationKey>) {
        if (keys.isEmpty()) return
        (WatchedSetMergeLambda(this, keys, null, 1) as suspend (v4.b_2) -> Any?).invoke(prefs)
    }

    /**
     * Sends [profileId]'s journaled marks (sync_push_watched_items) and removals
     * (sync_delete_watched_items); what was sent leaves the journal, unless it changed meanwhile.
     */
    @JvmName("pushWatchedMutationsSuspend")
    suspend fun pushWatchedMutations(profileId: Int): Any? =
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { pushWatchedMutations(profileId, it) }

    /** [pushWatchedMutations] in its lowered form (frame: WatchedMutationContinuation, which keeps no value of its own). */
    internal fun pushWatchedMutations(profileId: Int, continuation: kotlin.coroutines.Continuation<Any?>): Any? {
        if (continuation is WatchedMutationContinuation && continuation.suspendFlags < 0) {
            continuation.suspendFlags -= Int.MIN_VALUE
            return com.sysalin.tv.data.local.resumedValue(continuation.lastResult)
        }
        val body: suspend () -> Any? = { pushJournal(profileId) }
        val frame = (continuation as? kotlin.coroutines.jvm.internal.ContinuationImpl)?.let { WatchedMutationContinuation(this, it) }
        return com.sysalin.tv.data.local.runInFrame(frame ?: continuation, body)
    }

    private suspend fun pushJournal(profileId: Int): Any? {
        val store = watchedItems.storeProvider.dataStoreFor(profileId, WatchedItemsPreferences.STORE_NAME)
        val prefs = store.data.first()
        val pending = decodeWatched(prefs[pendingWatchedKey]).values.toList()
        val removed = decodeWatchedKeys(prefs[removedWatchedKey])
        if (pending.isNotEmpty()) {
            pushWatchedItemsCall(buildJsonObject {
                put("p_profile_id", profileId)
                putJsonArray("p_items") {
                    for (item in pending) addJsonObject {
                        put("content_id", item.contentId); put("content_type", item.contentType); put("title", item.title)
                        put("season", item.season); put("episode", item.episode); put("watched_at", item.watchedAt)
                    }
                }
            })()
            store.edit { WatchedMutationLambda(2, this, pending)(it) }
        }
        if (removed.isNotEmpty()) {
            deleteWatchedItemsCall(buildJsonObject {
                put("p_profile_id", profileId)
                putJsonArray("p_keys") {
                    for (key in removed) addJsonObject { put("content_id", key.contentId); put("season", key.season); put("episode", key.episode) }
                }
            })()
            store.edit { WatchedMutationLambda(1, this, removed)(it) }
        }
        Log.d("WatchedItemsSyncRepository", "pushed watched marks: profile=$profileId marks=${pending.size} removals=${removed.size}")
        return pending.size + removed.size
    }

    /**
     * Replaces [profileId]'s watched items with the backend's; marks still waiting to be pushed
     * stay, and removals waiting to be deleted keep the backend's copy out. Returns how many came.
     */
    suspend fun pullWatchedItems(profileId: Int): Int = pullSnapshot(profileId).getOrThrow().upsertedItems

    /** The same pull as the sync reports it: the marks that came, and whether journaled local marks were kept over them. */
    suspend fun pullSnapshot(profileId: Int): Result<WatchedItemsRemoteSyncResult> = runCatching {
        val result = WatchedItemsRpcLambda(this, buildJsonObject { put("p_profile_id", profileId) }, 1)() as io.github.jan.supabase.postgrest.result.PostgrestResult
        val items = result.decodeList<JsonObject>().mapNotNull(::toItem)
        val preservedLocal = Ref.BooleanRef()
        watchedItems.storeProvider.dataStoreFor(profileId, WatchedItemsPreferences.STORE_NAME).edit { prefs ->
            ReplaceWithRemoteItemsLambda(watchedItems, profileId, items, preservedLocal,
                decodeWatchedKeys(prefs[removedWatchedKey]), decodeWatched(prefs[pendingWatchedKey]).keys).invoke(prefs)
        }
        WatchedItemsRemoteSyncResult(items.size, 0, true, preservedLocal.element)
    }

    /**
     * Brings [profileId]'s marks up to the backend's change cursor: the changes since the last sync
     * (sync_pull_watched_items_delta) are merged over the device's marks, journaled marks and
     * removals winning (WatchedSyncLambda), and the last sync moves up to the cursor
     * (MaxTimestampUpdateLambda). Returns how many changes came.
     */
    suspend fun pullWatchedItemsDelta(profileId: Int): Int {
        val params = buildJsonObject { put("p_profile_id", profileId) }
        val cursor = WatchedItemsRpcLambda(this, params, 0)() as Long? ?: return 0
        val store = watchedItems.storeProvider.dataStoreFor(profileId, WatchedItemsPreferences.STORE_NAME)
        val since = store.data.first()[watchedItems.lastSyncKey] ?: 0L
        if (cursor <= since) return 0
        val events = pullWatchedItemsDeltaCall(buildJsonObject { put("p_profile_id", profileId); put("p_since", since) })()
        val removed = events.filter { it.deleted }.map { Triple(it.contentId, it.season, it.episode) }
        val items = events.filterNot { it.deleted }
            .map { WatchedItem(it.contentId, it.contentType, it.title ?: it.contentId, it.season, it.episode, it.watchedAt) }
        store.edit { prefs ->
            WatchedSyncLambda(watchedItems, Ref.IntRef(), profileId, removed, items, Ref.IntRef(),
                decodeWatched(prefs[pendingWatchedKey]).keys, decodeWatchedKeys(prefs[removedWatchedKey])).invoke(prefs)
            (MaxTimestampUpdateLambda(1, cursor, watchedItems, null) as suspend (Any?) -> Any?).invoke(prefs)
        }
        return events.size
    }

    /** A row (content_id, content_type, title, season, episode, watched_at); null without an id or type. */
    private fun toItem(row: JsonObject): WatchedItem? {
        val id = row.text("content_id") ?: return null
        val type = row.text("content_type") ?: return null
        return WatchedItem(id, type, row.text("title") ?: id, (row["season"] as? JsonPrimitive)?.intOrNull, (row["episode"] as? JsonPrimitive)?.intOrNull,
            (row["watched_at"] as? JsonPrimitive)?.longOrNull ?: System.currentTimeMillis(), source = row.text("source"))
    }

    private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
}
