@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ixrivo

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Per profile, the snapshot lives in the "ixrivo_sync" store and the playback value in
 * "ixrivo_playback"; both stores are keyed by the same profile number.
 */
class IxrivoStore(val factory: ProfileDataStoreFactory) : IxrivoSyncStore {
    suspend fun getSyncSnapshot(profile: Int): String? {
        return factory.get(profile, "ixrivo_sync").data.first()[IxrivoStore.SNAPSHOT_KEY];
    }
    suspend fun saveSyncState(profile: Int, snapshotJson: String) {
        factory.get(profile, "ixrivo_sync").edit {
            it[IxrivoStore.SNAPSHOT_KEY] = snapshotJson;
        };
        // Each new snapshot discards the stored playback value. A failure here is swallowed, and
        // the snapshot write above stays in place.
        this.clearPlaybackSafely(profile);
    }
    suspend fun getIxrivoId(profile: Int): String? {
        val playbackValue: String? = factory.get(profile, "ixrivo_playback").data.first()[IxrivoStore.PLAYBACK_KEY];
        // An empty stored value reads as null; only a missing one falls back to the sync store.
        if (playbackValue != null) {
            return if (playbackValue.length == 0) null else playbackValue;
        };
        // This runs only when the playback store has no key at all. It reads the same key name
        // from the sync store.
        return factory.get(profile, "ixrivo_sync").data.first()[IxrivoStore.PLAYBACK_KEY];
    }
    /** [clearSync] in its lowered form (frame: SyncContinuation, which keeps the profile). */
    fun clearSync(profile: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is SyncContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val frame = (continuation as? ContinuationImpl)?.let { SyncContinuation(this, it) }
        frame?.index = profile
        return runInFrame(frame ?: continuation) { clearStoredSync(profile) }
    }
    private suspend fun clearStoredSync(profile: Int) {
        factory.get(profile, "ixrivo_sync").edit {
            it.remove(IxrivoStore.SNAPSHOT_KEY);
        };
        this.clearPlaybackSafely(profile);
    }
    suspend fun clearPlayback(profile: Int) {
        factory.get(profile, "ixrivo_playback").edit {
            it.remove(IxrivoStore.PLAYBACK_KEY);
        };
    }
    /**
     * Cancellation is rethrown so coroutine cancellation still propagates. Every other failure is
     * ignored.
     */
    suspend fun clearPlaybackSafely(profile: Int) {
        try {
            this.clearPlayback(profile);
        } catch (exception: CancellationException) {
            throw exception;
        } catch (_: Exception) {}
    }
    companion object {
        val SNAPSHOT_KEY = stringPreferencesKey("snapshot");
        val PLAYBACK_KEY = stringPreferencesKey("playback");
    }
}

/** Drops [profile]'s stored snapshot and playback value, through [IxrivoStore]'s lowered form. */
suspend fun IxrivoStore.clearSync(profile: Int) {
    suspendCoroutineUninterceptedOrReturn<Any?> { clearSync(profile, it) }
}
