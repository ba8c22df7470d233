/*
 * Runs one of two detail-screen actions chosen by variant. Variant 0 loads list membership for the
 * current meta and opens the list sheet; any other variant toggles the movie's watched state. Each
 * path sets a busy flag in vm._uiState before its suspending repository call and clears it
 * afterwards. Failures are caught as Throwable and turned into a message, either the exception
 * text or a string-resource fallback, which is shown through showMessage with isError set.
 */
package app.ui.detail

import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import app.sync.LibrarySyncRepository
import app.data.sync.WatchProgressOps.Companion.loadEntry
import app.data.sync.WatchProgressOps.Companion.saveProgress
import app.util2.applyLocaleOverride

/**
 * Holds the view model, meta and variant so that invoke can be passed wherever a suspend
 * (CoroutineScope) -> Unit is expected; the scope argument is not used.
 */
class DetailActionLambda(
    private val viewModel: MetaDetailsViewModel,
    private val meta: Meta,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        val flowField = vm.watchProgressRepository
        when (variant) {
            0 -> {                                      // index 0
                // Clears any earlier list error as loading starts, so a stale message does not
                // appear next to the new loading state.
                vm._uiState.update { it.copy(isListMenuLoading = true, listActionError = null) }
                try {
                    val input = MetaDetailsViewModel.buildLibraryEntryInput(vm, meta)
                    val snap = vm.libraryRepository.getMembership(input)
                    // The sheet opens only after membership arrives; on failure it is forced
                    // closed instead.
                    vm._uiState.update { it.copy(isListMenuLoading = false, listMembership = snap.listMembership, showListSheet = true, listActionError = null) }
                } catch (t: Throwable) {
                    val msg = t.message ?: vm.context.getString(com.sysalin.tv.R.string.detail_error_load_lists_failed)
                    vm._uiState.update { it.copy(isListMenuLoading = false, showListSheet = false, listActionError = msg) }
                    vm.showMessage(msg, isError = true)
                }
            }
            else -> {                                   // index 1
                vm._uiState.update { it.copy(isWatchedUpdating = true) }
                try {
                    // The current state picks the direction: when watched, loadEntry is called
                    // with the content id and the resolved video id; otherwise a complete progress
                    // entry is saved.
                    if (vm._uiState.value.isMovieWatched) {
                        flowField.loadEntry(vm.contentId.value, MetaDetailsViewModel.resolveVideoId(vm))
                        val msg = applyLocaleOverride(vm.context).getString(com.sysalin.tv.R.string.detail_movie_marked_unwatched)
                        vm.showMessage(msg, isError = false)
                    } else {
                        // Position and duration of 1 with progressPercent 100 record the movie as
                        // fully watched, and season and episode stay null.
                        val progress = WatchProgress(
                            contentId = vm.contentId.value,
                            contentType = meta.apiType,
                            name = meta.name,
                            poster = meta.poster,
                            backdrop = meta.backdropUrl,
                            logo = meta.logo,
                            videoId = meta.id,
                            season = null,
                            episode = null,
                            episodeTitle = null,
                            position = 1L,
                            duration = 1L,
                            lastWatched = System.currentTimeMillis(),
                            progressPercent = 100f,
                        )
                        flowField.saveProgress(progress)
                        val msg = applyLocaleOverride(vm.context).getString(com.sysalin.tv.R.string.detail_movie_marked_watched)
                        vm.showMessage(msg, isError = false)
                    }
                } catch (t: Throwable) {
                    val msg = t.message ?: vm.context.getString(com.sysalin.tv.R.string.detail_error_update_watched_failed)
                    vm.showMessage(msg, isError = true)
                }
                // Runs after both success and a caught failure, since the catch takes every
                // Throwable, so the busy flag is cleared either way.
                vm._uiState.update { it.copy(isWatchedUpdating = false) }
            }
        }
    }
}
