/*
 * Resolves data and playback for the detail, home and library screens as suspend extensions on
 * their view models. Season metadata is fetched on the metadata service's own dispatcher, and home
 * entries get their TMDB id from a shared cache or, failing that, from the TMDB service. The
 * poster list picker code writes busy, error and membership flags into the home catalog state
 * around each repository call. Cloud playback resolves a file into a stream, stores a session
 * record in memory and in preferences, trims the stored sessions to the newest eight, and then
 * hands the result to a callback.
 */
package app.ui.detail

import android.util.Log
import app.async.AppHelpers
import app.welvelix.AccountMissing
import app.welvelix.WelveLixFile
import app.welvelix.WelveLixItem
import app.welvelix.WelveLixPlaybackContext
import app.welvelix.WelveLixPlaybackInfo
import app.welvelix.CloudPlaybackSessionStore
import app.welvelix.ErrorResult
import app.welvelix.Skip
import app.welvelix.StreamSuccess
import app.home.HomeViewModel
import app.home.InProgressItem
import app.home.mapPendingOperation
import app.library2.LibraryEditorMode
import app.library2.LibraryEditorState
import app.library2.LibraryViewModel
import app.locale.localizedContext
import app.tracking.SyncProvider
import app.tracking.TrackingTarget
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.MetaTrailer
import com.sysalin.tv.domain.model.TmdbSettings
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.UUID

// Coroutine bodies launched by the detail, home and library view models.
internal class ViewModelCoroutine {
    /**
     * Collects the season number of each video, skipping videos with none and dropping repeats, so
     * seasons 1, 1, 2 and none become [1, 2]. Returns whatever fetchSeasons returns for that list.
     */
    private suspend fun DetailViewModel.loadSeasons(
        meta: Meta,
        tmdbId: String,
        settings: TmdbSettings,
    ) = run {
        val seasons = meta.videos.mapNotNull { it.season }.distinct()
        val metadataService = tmdbMetadataService
        val language = settings.language
        // The fetch runs on the service's own dispatcher, not on the caller's context.
        withContext(metadataService.dispatcher) {
            metadataService.fetchSeasons(language, tmdbId, seasons)
        }
    }

    private suspend fun HomeViewModel.loadInProgressMetadata(item: InProgressItem): String? {
        // The key joins type and id, so type "series" with id "x" gives "series:x".
        val cacheKey = "${item.progress.contentType}:${item.progress.contentId}"
        // Only the cache read is synchronized. On a hit the service is never called.
        synchronized(resolvedIdCache) { resolvedIdCache[cacheKey] }?.let { return it }
        // Any exception from resolve becomes a null result instead of reaching the caller.
        return runCatching {
            tmdbService.resolve(item.progress.contentId, item.progress.contentType, null)
        }.getOrNull()
    }

    /**
     * Same lookup as loadInProgressMetadata, but it takes the progress record directly.
     */
    private suspend fun HomeViewModel.loadWatchProgressMetadata(progress: WatchProgress): String? {
        val cacheKey = "${progress.contentType}:${progress.contentId}"
        synchronized(resolvedIdCache) { resolvedIdCache[cacheKey] }?.let { return it }
        return runCatching {
            tmdbService.resolve(progress.contentId, progress.contentType, null)
        }.getOrNull()
    }

    private suspend fun HomeViewModel.togglePosterListMembership(
        input: LibraryEntryInput,
        changes: ListMembershipChanges,
    ) {
        // The busy flag goes on and any earlier error is cleared before the repository call, so
        // the picker shows progress while the save runs.
        _catalogState.update { it.copy(isPosterListBusy = true, posterListError = null) }
        runCatching { libraryRepository.applyMembershipChanges(input, changes) }
            .onSuccess { result ->
                if (result.hasRequiredRemovals) {
                    pendingLibraryEntries = changes
                    _catalogState.update {
                        it.copy(isPosterListBusy = false, pendingOperation = result.requiredRemovalConfirmations)
                    }
                } else {
                    mapPendingOperation(changes)
                }
            }
            .onFailure { error ->
                Log.w("HomeViewModel", "Failed to save poster list picker: ${error.message}")
                // On failure the busy flag is cleared. If the exception has no message, the error
                // falls back to the localized update-failed text.
                _catalogState.update {
                    it.copy(
                        isPosterListBusy = false,
                        posterListError = error.message
                            ?: appContext.getString(R.string.home_poster_lists_error_update_failed),
                    )
                }
            }
    }

    /**
     * Both outcomes set isPosterListPickerLoaded to true, so the picker counts as loaded even when
     * the membership query fails.
     */
    private suspend fun HomeViewModel.loadLibraryPickerState(input: LibraryEntryInput, preview: MetaPreview) {
        runCatching { libraryRepository.getMembership(input) }
            .onSuccess { membership ->
                _catalogState.update { state ->
                    state.copy(
                        isPosterListPickerLoaded = true,
                        listMembership = AppHelpers.buildMembershipMap(state.listEntries, membership.listMembership),
                        isPosterListBusy = false,
                        posterListError = null,
                    )
                }
            }
            .onFailure { error ->
                Log.w("HomeViewModel", "Failed to load poster list picker for ${preview.id}: ${error.message}")
                _catalogState.update {
                    it.copy(
                        isPosterListPickerLoaded = true,
                        isPosterListBusy = false,
                        posterListError = error.message
                            ?: appContext.getString(R.string.home_poster_lists_error_load_failed),
                    )
                }
            }
    }

    /**
     * loadingItemId marks the item as loading and clears any old error before the stream is
     * resolved. It is reset to null once resolution returns, whatever the result.
     */
    private suspend fun LibraryViewModel.playCloudItem(
        item: WelveLixItem,
        file: WelveLixFile,
        onReady: (WelveLixPlaybackInfo) -> Unit,
        itemId: String,
    ) {
        uiStateFlow.update { it.copy(loadingItemId = itemId, errorMessage = null) }
        val result = welveLixRepository.resolveLibraryItem(item, file)
        uiStateFlow.update { it.copy(loadingItemId = null) }
        when (result) {
            is StreamSuccess -> {
                // The file's position is found through the playback context. A negative index
                // means the file was not found, which shows the play-failed error and creates no
                // session.
                val context = WelveLixPlaybackContext(item, file.playbackUrl())
                val index = context.getCurrentFileIndex()
                if (index < 0) {
                    showError(appContext.getString(R.string.cloud_library_play_failed))
                } else {
                    val sessionStore = cloudPlaybackSessionStore
                    // A random id keys the session. The context is stored in the in-memory map and
                    // also written to preferences in encoded form, together with a timestamp.
                    val sessionId = UUID.randomUUID().toString()
                    sessionStore.sessions[sessionId] = context
                    sessionStore.prefs.edit()
                        .putString(CloudPlaybackSessionStore.keyFor(sessionId), CloudPlaybackSessionStore.encode(context).toString())
                        .putLong(CloudPlaybackSessionStore.timeKeyFor(sessionId), System.currentTimeMillis())
                        .apply()
                    // The stored sessions are counted from preference keys that start with
                    // "session:", and each id is recovered by removing that prefix.
                    val allKeys = sessionStore.prefs.all.keys.filter { it.startsWith("session:") }
                    val ids = ArrayList(allKeys.map { it.removePrefix("session:") })
                    // Keep only the newest eight stored playback sessions.
                    if (ids.size > 8) {
                        // Ids are sorted oldest first by stored time, and a missing time counts as
                        // 0, so it sorts earliest. With 10 ids, the 2 oldest are removed.
                        val toRemove = ids.sortedWith(
                            compareBy<String> {
                                sessionStore.prefs.getLong(CloudPlaybackSessionStore.timeKeyFor(it), 0L)
                            },
                        )
                            .take(ids.size - 8)
                        // One editor removes every pruned entry from both the map and preferences,
                        // and its changes are applied asynchronously.
                        val editor = sessionStore.prefs.edit()
                        toRemove.forEach { sessionId ->
                            sessionStore.sessions.remove(sessionId)
                            editor.remove(CloudPlaybackSessionStore.keyFor(sessionId))
                            editor.remove(CloudPlaybackSessionStore.timeKeyFor(sessionId))
                        }
                        editor.apply()
                    }
                    // The filename comes from the stream result, else from the file name when it
                    // is not blank, else null. The size falls back to the file's size in the same
                    // way.
                    onReady(
                        WelveLixPlaybackInfo(
                            item = item,
                            file = file,
                            url = result.url,
                            filename = result.filename ?: file.name.takeIf { it.isNotBlank() },
                            videoSizeBytes = result.videoSizeBytes ?: file.sizeBytes,
                            sessionId = sessionId,
                            fileIndex = index,
                        ),
                    )
                }
            }
            // Each non-success outcome shows its own message: connect account, no playable files,
            // or the error's message with a play-failed fallback.
            AccountMissing -> showError(appContext.getString(R.string.cloud_library_connect_message))
            Skip -> showError(appContext.getString(R.string.cloud_library_no_playable_files))
            is ErrorResult -> showError(result.message ?: appContext.getString(R.string.cloud_library_play_failed))
        }
    }
}
