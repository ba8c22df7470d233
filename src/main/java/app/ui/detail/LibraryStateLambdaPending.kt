// Cases 0, 1, 3, 4 and the rest of app.ui.detail.LibraryStateLambda (LibraryStateLambda.kt) moved aside unchanged: they
// need names that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.ui.detail

import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.MoreLikeThisSource
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.catalog.prefetch.MetaDetailsLoader
import progress.CompletedProgressTask

/**
 * Applies one update to the view model's UI state, chosen by caseIndex. The value must have the
 * type its case casts to, or the cast throws. Each case compares before it copies, so an unchanged
 * state keeps the same instance and collectors see no new value.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun LibraryStateLambda.invokePending(caseIndex: Int, viewModel: MetaDetailsViewModel, value: Any?) {
        when (caseIndex) {
            0 -> {
                val sourceMode = value as LibrarySourceMode
                viewModel.mutableUiState.update { current ->
                    if (current.sourceMode != sourceMode) current.copy(sourceMode = sourceMode) else current
                }
            }
            1 -> {
                val tabs = value as List<LibraryListTab>
                // An empty membership map stays empty. Otherwise each new tab maps to whether it
                // was true before. For example, previous {a=true, b=false} with tabs [a, c] gives
                // {a=true, c=false}. Keys for tabs that are gone are dropped.
                viewModel.mutableUiState.update { current ->
                    val previous = current.libraryTabMembership
                    // Only existing memberships are carried over to the new tab list
                    val next = if (previous.isEmpty()) previous else tabs.associate { tab ->
                        tab.key to (previous[tab.key] == true)
                    }
                    if (current.availableLibraryTabs != tabs || current.libraryTabMembership != next) {
                        current.copy(availableLibraryTabs = tabs, libraryTabMembership = next)
                    } else {
                        current
                    }
                }
            }
            3 -> {
                // The value must be a Pair of two Booleans. Both view model fields are set before
                // the current meta is read.
                val (showEpisodes, showCast) = value as Pair<*, *>
                viewModel.showEpisodes = showEpisodes as Boolean
                viewModel.showCast = showCast as Boolean
                val selection = viewModel.mutableUiState.value
                val baseMeta = selection.meta
                // Episodes show only when both flags are true and canShowEpisodes accepts the
                // current meta. For example, showEpisodes true with showCast false gives false, so
                // the episodes are cleared.
                val resolvedEpisodes = showEpisodes && showCast && viewModel.canShowEpisodes(baseMeta)
                if (!resolvedEpisodes) {
                    viewModel.clearEpisodes()
                }
                viewModel.mutableUiState.update { current ->
                    if (resolvedEpisodes) {
                        if (current.episodesVisible) current else current.copy(episodesVisible = true)
                    } else {
                        // Hiding the episodes resets every episode field to its empty default,
                        // with the sort back to TITLE and no filter or selected episode.
                        current.copy(
                            episodes = emptyList(),
                            episodePage = 0,
                            episodeTotal = 0,
                            episodesLoading = false,
                            episodesLoadingMore = false,
                            episodesError = null,
                            episodesVisible = false,
                            episodeSort = CatalogSortField.TITLE,
                            episodeFilter = null,
                            selectedEpisode = null,
                        )
                    }
                }
                if (baseMeta != null) {
                    // The running meta job is cancelled before a new MetaDetailsLoader is launched
                    // and stored in metaJob, so at most one runs at a time.
                    viewModel.metaJob?.cancel()
                    viewModel.metaJob = viewModel.viewModelScope.launch(block = MetaDetailsLoader(1, viewModel, baseMeta))
                }
                // Episodes are loaded after the meta loader has started, and only while they are
                // shown.
                if (resolvedEpisodes && baseMeta != null) {
                    viewModel.loadEpisodes(baseMeta, false)
                }
            }
            4 -> {
                val progress = value as Map<String, WatchProgress>
                viewModel.mutableUiState.update { current ->
                    if (current.watchProgress == progress) current else current.copy(watchProgress = progress)
                }
                val contentType = viewModel.contentType
                // The completed-progress task runs on the IO dispatcher only for types other than
                // "other" and "movie", ignoring case. It also needs at least one progress entry
                // that is completed.
                if (!contentType.equals("other", ignoreCase = true) &&
                    !contentType.equals("movie", ignoreCase = true) &&
                    progress.isNotEmpty() &&
                    progress.values.any { p -> p.isCompleted() }
                ) {
                    // The profile id is read at launch time and handed to the task.
                    val profileId = viewModel.profileManager.activeProfileId.value
                    viewModel.viewModelScope.launch(Dispatchers.IO, block = CompletedProgressTask(viewModel, profileId, progress))
                }
                // These recomputations run after the state update, so they see the new progress
                // map.
                viewModel.updateProgressState()
                viewModel.updateDisplayState()
            }
            else -> {
                // Any caseIndex other than 0, 1, 3 or 4 treats the value as the set of supported
                // keys.
                val supported = value as Set<String>
                viewModel.mutableUiState.update { current ->
                    if (current.supportedKeys == supported) current else current.copy(supportedKeys = supported)
                }
                viewModel.updateProgressState()
                viewModel.updateDisplayState()
            }
        }
}
