@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * The watch progress of each profile: the recent entries (store "watch_progress", with the sync
 * cursor) and the archived ones (store "watch_progress_archive"), each a JSON map keyed by content
 * id, or by "<contentId>_s<season>e<episode>" for an episode.
 */
class LocalDao(
    val storeProvider: PreferencesStore,
) {
    val json = Gson()

    /** The recent map; the one map "watch_progress_map" that came before is moved by [migrate]. */
    val recentKey = WatchProgressStorage.progressKey
    val archiveKey = stringPreferencesKey("watch_progress_archive_map")

    /** Held while [readSnapshot] reads for WatchProgressCollector (mode 2). */
    val lock = Mutex()

    /**
     * WatchProgressCollector's caches: the per-title list (mode 0) and the whole history (mode 1),
     * each with the JSON inputs and the version (profile id) it was built from.
     */
    @Volatile var cachedRecent: List<WatchProgress>? = null
    @Volatile var lastRecentJson: String? = null
    @Volatile var lastArchiveJson: String? = null
    @Volatile var cachedVersion: Int = 0
    @Volatile var cachedAll: List<WatchProgress>? = null
    @Volatile var lastSeenRecent: String? = null
    @Volatile var lastSeenArchive: String? = null
    @Volatile var cachedAllVersion: Int = 0

    private val mapType = object : TypeToken<Map<String, WatchProgress>>() {}.type

    private fun store(profileId: Int) = storeProvider.dataStoreFor(profileId, STORE_NAME)

    /** The profile's store of recent entries and sync cursor, as app.sync.SyncTask kind 7 reads it. */
    fun progressStore(profileId: Int): DataStore<Preferences> = store(profileId)

    /** The profile's store of archived entries, as app.sync.SyncTask kind 7 reads it. */
    fun libraryStore(profileId: Int): DataStore<Preferences> = storeProvider.dataStoreFor(profileId, ARCHIVE_STORE_NAME)

    /**
     * Waits until no write of the progress is in flight (each write edits both stores while [lock]
     * is held), so that the first snapshot app.sync.SyncTask kind 7 takes is a whole one.
     */
    suspend fun awaitProfile(profileId: Int) {
        migrate(profileId)
        lock.withLock { }
    }

    private val migrationLock = Mutex()
    private val migratedProfiles = java.util.concurrent.ConcurrentHashMap.newKeySet<Int>()

    /**
     * Once per profile, before its entries are read or written: while the progress store's storage
     * version is below 1, the entries of the one map that came before (WatchProgressStorage's
     * watchProgressMapKey) are merged into the recent and archived maps (see [mergeProgress]), and
     * app.sync.ActionSuspendLambda case 12 removes that map and writes version 1 in the same edit.
     */
    private suspend fun migrate(profileId: Int) {
        if (profileId in migratedProfiles) return
        migrationLock.withLock {
            if (profileId in migratedProfiles) return
            if ((progressStore(profileId).data.first()[WatchProgressStorage.storageVersionKey] ?: 0) < 1) {
                progressStore(profileId).edit { prefs ->
                    libraryStore(profileId).edit { archive ->
                        val legacy = prefs[WatchProgressStorage.watchProgressMapKey]
                        if (legacy != null) {
                            val map = WatchProgressStorage.mergeProgressMaps(
                                parseProgressMap(prefs[recentKey] ?: "{}"),
                                parseProgressMap(archive[archiveKey] ?: "{}"),
                            )
                            mergeProgress(parseProgressMap(legacy).values.toList(), map)
                            val split = WatchProgressStorage.splitWatchProgress(map)
                            prefs[recentKey] = json.toJson(split.local)
                            archive[archiveKey] = json.toJson(split.archive)
                        }
                        app.sync.ActionSuspendLambda(12).invoke(prefs)
                    }
                }
            }
            migratedProfiles += profileId
        }
    }

    /** Runs [block] over the recent (progress store) and the archived (library store) preferences in one nested edit. */
    private suspend fun editBoth(profileId: Int, block: suspend (MutablePreferences, MutablePreferences) -> Unit) {
        migrate(profileId)
        progressStore(profileId).edit { recent -> libraryStore(profileId).edit { archive -> block(recent, archive) } }
    }

    /** An unreadable map counts as empty. */
    fun parseProgressMap(text: String): Map<String, WatchProgress> =
        runCatching { json.fromJson<Map<String, WatchProgress>>(text, mapType) }.getOrNull().orEmpty()

    private fun snapshotOf(prefs: Preferences, archive: Preferences): ProgressSnapshot {
        val recentJson = prefs[recentKey] ?: "{}"
        val archiveJson = archive[archiveKey] ?: "{}"
        return ProgressSnapshot(recentJson, archiveJson, parseProgressMap(recentJson), parseProgressMap(archiveJson))
    }

    /**
     * The profile's stored progress, again after every change of either store:
     * app.sync.SyncTask kind 7 (both stores combined, the snapshot read by ParamMappedFlow case 0
     * under [lock], an equal snapshot dropped), in app.sync.MappedFlow variant 8
     * (the one that takes a snapshot and passes it on), the form its readers take:
     * CombinedSettingsFlow case 4 reads it as a MappedFlow.
     */
    @Suppress("UNCHECKED_CAST")
    fun progressForProfile(profileId: Int): Flow<ProgressSnapshot> =
        app.sync.MappedFlow(flow<Any?> { app.sync.SyncTask(7, profileId, null, this@LocalDao).invoke(this) }, 8) as Flow<ProgressSnapshot>

    /** The profile's entries, recent and archived, in one map keyed as stored, following changes (see [load]). */
    fun readIndexed(profileId: Int): Flow<Map<String, WatchProgress>> =
        progressForProfile(profileId).map { WatchProgressStorage.mergeProgressMaps(it.recent, it.archive) }

    /** The backend's watch-progress change cursor last applied to [profileId], and whether local changes wait to go out. */
    val syncCursorKey = androidx.datastore.preferences.core.longPreferencesKey("watch_progress_sync_cursor")

    /** [syncCursorKey] under the name MaxTimestampUpdateLambda reads. */
    val key get() = syncCursorKey
    val syncDirtyKey = androidx.datastore.preferences.core.booleanPreferencesKey("watch_progress_sync_dirty")

    suspend fun setSyncCursor(lastSyncedMs: Long, dirty: Boolean, profileId: Int) {
        store(profileId).edit { prefs ->
            prefs[syncCursorKey] = lastSyncedMs
            prefs[syncDirtyKey] = dirty
        }
    }

    /** Drops every recent and archived entry that [predicate] accepts. */
    suspend fun removeWhere(profileId: Int, predicate: (WatchProgress) -> Boolean) {
        editBoth(profileId) { recent, archive ->
            for ((prefs, key) in listOf(recent to recentKey, archive to archiveKey)) {
                val stored = prefs[key] ?: continue
                val kept = parseProgressMap(stored).filterValues { !predicate(it) }
                prefs[key] = json.toJson(kept)
            }
        }
    }

    /**
     * Merges [items] into the profile's entries (see [mergeProgress]), then keeps the most recent
     * ones on the device and archives the rest (WatchProgressStorage's split).
     */
    suspend fun save(profileId: Int, items: List<WatchProgress>) {
        editBoth(profileId) { prefs, archive ->
            val map = WatchProgressStorage.mergeProgressMaps(
                parseProgressMap(prefs[recentKey] ?: "{}"),
                parseProgressMap(archive[archiveKey] ?: "{}"),
            )
            mergeProgress(items, map)
            val split = WatchProgressStorage.splitWatchProgress(map)
            prefs[recentKey] = json.toJson(split.local)
            archive[archiveKey] = json.toJson(split.archive)
        }
    }

    /** The profile's entries, recent and archived, in one map (a recent entry over an archived one). */
    @Suppress("UNCHECKED_CAST")
    suspend fun load(profileId: Int): Map<String, WatchProgress> =
        suspendCoroutineUninterceptedOrReturn<Any?> { load(profileId, it) } as Map<String, WatchProgress>

    /** [load] in its lowered form (frame: MapContinuation, which keeps the profile id). */
    @JvmName("loadLowered")
    fun load(profileId: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is MapContinuation && continuation.stateFlags < 0) {
            continuation.stateFlags -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = {
            val snapshot = readSnapshot(this, profileId)
            WatchProgressStorage.mergeProgressMaps(snapshot.recent, snapshot.archive)
        }
        val frame = (continuation as? ContinuationImpl)?.let { MapContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.savedInt = profileId
        return runInFrame(frame, body)
    }

    /** The stored progress of [profileId] as it is now. */
    suspend fun provide(profileId: Int): ProgressSnapshot = readSnapshot(this, profileId)

    /** Runs [block] over the profile's entries while [lock] is held. */
    suspend fun runLocked(profileId: Int, block: suspend (Map<String, WatchProgress>) -> Any?): Any? =
        lock.withLock { block(load(profileId)) }

    /** [save] while [lock] is held. */
    suspend fun putLocked(items: List<WatchProgress>, profileId: Int) {
        suspendCoroutineUninterceptedOrReturn<Any?> { putLocked(items, profileId, it) }
    }

    /** [putLocked] in its lowered form (frame: MutexedCContinuation, which keeps the lock, the items and the profile id). */
    @JvmName("putLockedLowered")
    fun putLocked(items: Any?, profileId: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is MutexedCContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.value)
        }
        @Suppress("UNCHECKED_CAST")
        val body: suspend () -> Any? = { lock.withLock { save(profileId, items as List<WatchProgress>) } }
        val frame = (continuation as? ContinuationImpl)?.let { MutexedCContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.mutex = lock
        frame.first = items
        frame.index = profileId
        return runInFrame(frame, body)
    }

    /**
     * Replaces the entry under [key] with what [transform] makes of it, while [lock] is held; null
     * drops it.
     */
    suspend fun updateLocked(key: String, transform: (WatchProgress?) -> WatchProgress?, profileId: Int) {
        lock.withLock {
            editBoth(profileId) { prefs, archive ->
                val map = WatchProgressStorage.mergeProgressMaps(
                    parseProgressMap(prefs[recentKey] ?: "{}"),
                    parseProgressMap(archive[archiveKey] ?: "{}"),
                )
                val updated = transform(map[key])
                if (updated == null) map.remove(key) else map[key] = updated
                val split = WatchProgressStorage.splitWatchProgress(map)
                prefs[recentKey] = json.toJson(split.local)
                archive[archiveKey] = json.toJson(split.archive)
            }
        }
    }

    /**
     * The pull's store step in its lowered form (frame: CollectionSyncContinuation), under [lock]:
     * drops the entries under [removedKeys], merges the cloud's [items] in (see [mergeProgress]) and
     * records [cursor] (when given) as the last change applied, with [dirty] (false when null)
     * telling whether local changes still wait to go out. The result tells whether any entry changed.
     */
    @Suppress("UNCHECKED_CAST")
    fun sync(items: Any?, removedKeys: Any?, cursor: Any?, dirty: Any?, profileId: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is CollectionSyncContinuation && continuation.stateMask < 0) {
            continuation.stateMask -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = {
            lock.withLock {
                var changed = false
                editBoth(profileId) { prefs, archive ->
                    val map = WatchProgressStorage.mergeProgressMaps(
                        parseProgressMap(prefs[recentKey] ?: "{}"),
                        parseProgressMap(archive[archiveKey] ?: "{}"),
                    )
                    val before = HashMap(map)
                    (removedKeys as Collection<String>?)?.forEach { map.remove(it) }
                    mergeProgress((items as Collection<WatchProgress>?).orEmpty().toList(), map)
                    changed = map != before
                    if (changed) {
                        val split = WatchProgressStorage.splitWatchProgress(map)
                        prefs[recentKey] = json.toJson(split.local)
                        archive[archiveKey] = json.toJson(split.archive)
                    }
                    (cursor as Long?)?.let { prefs[syncCursorKey] = it }
                    prefs[syncDirtyKey] = dirty as Boolean? ?: false
                }
                changed
            }
        }
        val frame = (continuation as? ContinuationImpl)?.let { CollectionSyncContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.items = items as Collection<Any?>?
        frame.lock = lock
        return runInFrame(frame, body)
    }

    /**
     * One local change in its lowered form (frame: MutexContinuation): puts [value] under [key]
     * (null drops the entry) while [lock] is held, then, unless [markDirty] is false, marks the
     * profile's progress as waiting to go out.
     */
    fun applyChange(key: Any?, value: Any?, markDirty: Any?, profileId: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is MutexContinuation && continuation.stateMask < 0) {
            continuation.stateMask -= Int.MIN_VALUE
            return resumedValue(continuation.resumeValue)
        }
        val body: suspend () -> Any? = {
            updateLocked(key as String, { value as WatchProgress? }, profileId)
            if (markDirty != false) store(profileId).edit { it[syncDirtyKey] = true }
            Unit
        }
        val frame = (continuation as? ContinuationImpl)?.let { MutexContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.key = key
        frame.value = value
        frame.lock = lock
        return runInFrame(frame, body)
    }

    companion object {
        const val STORE_NAME = "watch_progress"
        const val ARCHIVE_STORE_NAME = "watch_progress_archive"

        /** The stored progress of [profileId] as it is now. */
        suspend fun readSnapshot(dao: LocalDao, profileId: Int): ProgressSnapshot {
            dao.migrate(profileId)
            return dao.snapshotOf(dao.progressStore(profileId).data.first(), dao.libraryStore(profileId).data.first())
        }

        /** "tt1" for a movie, "tt1_s2e5" for an episode. */
        private fun keyOf(progress: WatchProgress): String {
            val season = progress.season
            val episode = progress.episode
            return if (season != null && episode != null) "${progress.contentId}_s${season}e$episode" else progress.contentId
        }

        /** Puts each entry under its key unless the stored entry was watched later. */
        fun mergeProgress(items: List<WatchProgress>, into: MutableMap<String, WatchProgress>) {
            for (item in items) {
                val key = keyOf(item)
                val stored = into[key]
                if (stored == null || stored.lastWatched <= item.lastWatched) into[key] = item
            }
        }
    }
}
