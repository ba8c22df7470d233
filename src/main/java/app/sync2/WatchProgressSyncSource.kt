@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync2

import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.domain.model.WatchProgress
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.result.PostgrestResult
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/**
 * The cloud copy of the profiles' watch progress (the backend's watch-progress sync RPCs): a
 * snapshot pull (WatchProgressPullLambda) brings a profile's entries to this device, for profiles
 * whose progress is this app's own (a profile that takes it from a tracking service skips it).
 */
class WatchProgressSyncSource(
    val postgrest: Postgrest,
    val localDao: LocalDao,
    private val settings: TraktSettingsDataStore,
) {
    /** Held through a whole pull. */
    val syncMutex = Mutex()

    private val profileMutexes = java.util.concurrent.ConcurrentHashMap<Int, Mutex>()

    /** The lock of [profileId]'s single-entry writes (writeLockedProgress). */
    fun mutexFor(profileId: Int): Mutex = profileMutexes.getOrPut(profileId) { Mutex() }

    /** Stores [value] under [key] among [profileId]'s entries. */
    suspend fun saveProgress(key: String, value: WatchProgress, profileId: Int) {
        localDao.updateLocked(key, { value }, profileId)
    }

    suspend fun isWatchProgressSyncEnabled(profileId: Int): Boolean =
        settings.getWatchProgressSource(profileId) == WatchProgressSource.SYSALIN_SYNC

    /**
     * Pulls the backend's watch progress of [profileId] (WatchProgressPullLambda; called in the lowered
     * continuation form; frame: PullWatchProgressContinuation, which keeps only its step).
     */
    fun pullWatchProgress(profileId: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is PullWatchProgressContinuation && continuation.suspendFlags < 0) {
            continuation.suspendFlags -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { WatchProgressPullLambda(this, profileId).invoke() }
        return runInFrame((continuation as? ContinuationImpl)?.let { PullWatchProgressContinuation(this, it) } ?: continuation, body)
    }

    /**
     * The entry stored under [key] among [profileId]'s, or [fallback] when none is, in its lowered
     * form (frame: DataStoreContinuation).
     */
    fun loadFromStore(key: String?, fallback: Any?, profileId: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is DataStoreContinuation && continuation.flags < 0) {
            continuation.flags -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { localDao.load(profileId)[key] ?: fallback }
        val frame = (continuation as? ContinuationImpl)?.let { DataStoreContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.key = key
        frame.value = fallback
        return runInFrame(frame, body)
    }

    /** The backend's current change cursor of [profileId] (WatchProgressRpcLambda type 0); a missing one throws. */
    suspend fun fetchDeltaCursor(profileId: Int): Long? = rpc(profileId, 0) as Long

    /** The RPC call of the watch-progress pull: type 0 the delta cursor, 1 the rows. */
    private suspend fun rpc(profileId: Int, type: Int): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
        WatchProgressRpcLambda(this, buildJsonObject { put("p_profile_id", profileId) }, continuation, type).invoke(continuation)
    }

    /**
     * Stores the backend's entries of [profileId], each unless a later-watched one is stored here;
     * with [replaceAll] the device's entries not among them go first.
     */
    suspend fun pullSnapshot(profileId: Int, replaceAll: Boolean): WatchProgressRemoteSyncResult {
        val rows = (rpc(profileId, 1) as PostgrestResult).decodeList<JsonObject>()
        val entries = rows.mapNotNull(::toEntry)
        var deleted = 0
        if (replaceAll) {
            val keep = entries.map { it.contentId to it.videoId }.toSet()
            localDao.removeWhere(profileId) { entry -> ((entry.contentId to entry.videoId) !in keep).also { if (it) deleted++ } }
        }
        localDao.save(profileId, entries)
        return WatchProgressRemoteSyncResult(entries.size, deleted, true, !replaceAll)
    }

    /** A row (content_id, content_type, video_id, name, poster, season, episode, position, duration, last_watched, progress_percent); null without an id or type. */
    private fun toEntry(row: JsonObject): WatchProgress? {
        val id = row.text("content_id") ?: return null
        val type = row.text("content_type") ?: return null
        return WatchProgress(id, type, row.text("name") ?: id, poster = row.text("poster"), videoId = row.text("video_id") ?: id,
            season = row.number("season")?.intOrNull, episode = row.number("episode")?.intOrNull,
            position = row.number("position")?.longOrNull ?: 0L, duration = row.number("duration")?.longOrNull ?: 0L,
            lastWatched = row.number("last_watched")?.longOrNull ?: 0L, progressPercent = row.number("progress_percent")?.floatOrNull,
            source = "sysalin_sync")
    }

    private fun JsonObject.number(key: String): JsonPrimitive? = this[key] as? JsonPrimitive
    private fun JsonObject.text(key: String): String? = number(key)?.contentOrNull
}
