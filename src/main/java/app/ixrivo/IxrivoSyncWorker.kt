/*
 * Holds two unrelated suspend helpers. removePlaybackEntries drops playback entries by id from the
 * repository snapshot while holding the repository mutex. It then stores the result and publishes
 * the new snapshot and playback index only if the active profile is still the same.
 * restoreCastFocus finds the focused TMDB id in the leading row, or else in the full cast, and
 * picks that member's focus requester. It flags the restore, requests focus, waits two frames and
 * then calls onRestored.
 */
package app.ixrivo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.MetaCastMember
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun IxrivoSyncRepository.removePlaybackEntries(ids: Set<String>) {
    // An empty set returns before loading or locking anything.
    if (ids.isEmpty()) return
    ensureLoaded()
    mutex.withLock {
        // The profile is read once under the lock, and the same value chooses the storage target
        // and is checked again before publishing.
        val profileId = profileManager.activeProfileId.value
        val currentState = state.value
        val snapshot = currentState.snapshot
        val remaining = snapshot.playback.filter { it.id !in ids }
        // If no entry matched, the function returns inside the lock without writing or publishing.
        if (remaining.size == snapshot.playback.size) return
        val updated = snapshot.copy(playback = remaining)
        // An unchanged revision lets the snapshot and the existing index be reused
        val revisionUnchanged = updated.revision == snapshot.revision
        val normalized = if (revisionUnchanged) updated else normalizeSnapshot(updated)
        // An EMPTY index is always rebuilt, because withSnapshot is applied only to an index that
        // already exists.
        val index = if (revisionUnchanged && playbackIndex.value != IxrivoPlaybackIndex.EMPTY) {
            playbackIndex.value.withSnapshot(updated)
        } else {
            buildPlaybackIndex(updated)
        }
        if (revisionUnchanged) {
            // Encoding runs on the Default dispatcher, and the resulting JSON goes only to the
            // playback key of the profile's "ixrivo_playback" store.
            val json = withContext(Dispatchers.Default) { serializeSnapshot(normalized) }
            ob.a_2.m(localStore.dataStores.forProfile(profileId, "ixrivo_playback")) { preferences ->
                preferences[IxrivoLocalStore.PLAYBACK_KEY] = json
            }
        } else {
            // When the revision changed, the whole normalized snapshot is encoded and saved
            // through saveSnapshot.
            localStore.saveSnapshot(profileId, encodeSnapshot(normalized))
        }
        // Publish only if the active profile did not change meanwhile
        if (profileId == profileManager.activeProfileId.value) {
            playbackIndex.value = index
            state.value = currentState.copy(snapshot = normalized)
        }
    }
}

internal suspend fun restoreCastFocus(
    restoreRequestId: Int,
    focusedTmdbId: Int?,
    leadingCast: List<MetaCastMember>,
    cast: List<MetaCastMember>,
    fallbackRequester: FocusRequester,
    requesters: MutableMap<String, FocusRequester>,
    onRestored: () -> Unit,
    isRestoring: MutableState,
    isRestoreInProgress: MutableState,
    targetRequester: MutableState
) {
    // A non-positive request id or a null focus id means there is nothing to restore, so both
    // flags are cleared.
    if (restoreRequestId <= 0 || focusedTmdbId == null) {
        isRestoring.value = false
        isRestoreInProgress.value = false
        return
    }
    // A match in the leading row takes precedence over one in the full cast.
    val leadingIndex = leadingCast.indexOfFirst { it.tmdbId == focusedTmdbId }
    val castIndex = cast.indexOfFirst { it.tmdbId == focusedTmdbId }
    if (leadingIndex < 0 && castIndex < 0) {
        isRestoring.value = false
        isRestoreInProgress.value = false
        return
    }
    // The first item of the first row keeps the fallback requester
    var requester = fallbackRequester
    if (leadingIndex != 0) {
        if (leadingIndex >= 0) {
            val member = leadingCast[leadingIndex]
            // The key falls back to the name when tmdbId is null, and to an empty character when
            // character is null; tmdbId 42 with character "Bob" gives "leading:42:Bob".
            val key = "leading:${member.tmdbId ?: member.name}:${member.character ?: ""}"
            requester = requesters.getOrPut(key) { FocusRequester() }
        } else if (castIndex != 0 || leadingCast.isNotEmpty()) {
            val member = cast[castIndex]
            val key = "cast:${member.tmdbId ?: member.name}:${member.character ?: ""}"
            requester = requesters.getOrPut(key) { FocusRequester() }
        }
    }
    targetRequester.value = requester
    isRestoring.value = true
    isRestoreInProgress.value = true
    xa.z1_2.p(2, requester)
    // Wait two frames before reporting the restore as done
    repeat(2) {
        g1.b1.a(coroutineContext).j { }
    }
    // Only the in-progress flag is cleared here, and isRestoring stays true.
    isRestoreInProgress.value = false
    onRestored()
}
