/*
 * Folds each LoadResult from a stream-loading flow into viewModel.playerUiState, with every write
 * done through a compare-and-set retry loop. On success it narrows the addon groups, flattens
 * their streams, applies the user's addon filter and merges addon names into the stream source
 * groups. It may then start a single autoplay, guarded by the autoPlayed ref shared with the
 * caller, and it restarts the job that refreshes the stream source groups. An error stores its
 * message and ends loading, while StreamsCleared sets loading back to true.
 */
package app.player

import app.fetch.LoadResult
import app.fetch.LoadSuccess
import app.fetch.StreamEventError
import app.fetch.StreamsCleared
import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import playback.StreamFilters

/**
 * Collects stream loading results and updates the [PlayerViewModel] playerUiState accordingly.
 */
class StreamCollector(
    val addons: List<com.sysalin.tv.domain.model.Addon>,
    val disabledAddons: Set<String>,
    val viewModel: PlayerViewModel,
    val autoPlayed: Ref.BooleanRef,
    val video: Video,
    val knownKeys: Set<String?>,
) : FlowCollector<LoadResult> {

    override suspend fun emit(value: LoadResult) {
        when (value) {
            is LoadSuccess -> {
                // Everything below works only on the groups that StreamFilters.filterAddonStreams
                // returns from the addons and disabledAddons it is given.
                val filteredByType = StreamFilters.filterAddonStreams(
                    groups = value.addonStreams,
                    addons = addons,
                    disabledAddons = disabledAddons
                )
                val allStreams = filteredByType.flatMap { it.streams }
                val allAddons = filteredByType.map { it.addonName }
                val selected = viewModel.playerUiState.value.selectedAddonFilter
                // A null selectedAddonFilter shows every stream. If the filter is "A" and streams
                // come from A and B, filteredStreams keeps only A's streams, while
                // availableStreams still holds both.
                val selectedStreams = if (selected == null) {
                    allStreams
                } else {
                    allStreams.filter { it.addonName == selected }
                }
                var lastplayed = viewModel.playerUiState
                // This loop rereads the state and retries whenever another writer changed it
                // between the read and compareAndSet, so no update is lost. mergeAddonNames runs
                // again on each pass, on the latest streamSourceGroups.
                while (true) {
                    val currentslz = lastplayed.value
                    val currentStreamSource = currentslz.streamSourceGroups
                    val updatedAddonFilters = PlaybackController3.mergeAddonNames(
                        existing = currentStreamSource,
                        newAddonNames = filteredByType.map { it.addonName }
                    )
                    if (lastplayed.compareAndSet(
                            currentslz, currentslz.copy(
                                streamsLoading = false,
                                streamsError = null,
                                availableStreams = allStreams,
                                filteredStreams = selectedStreams,
                                availableAddons = allAddons,
                                streamSourceGroups = updatedAddonFilters
                            )
                        )
                    ) break
                }
                // The found stream is only a gate: playStreamWithPlayTracker receives the whole
                // list. The flag is set before the launch, so a later emission sharing this ref
                // will not start a second autoplay.
                if (!autoPlayed.element && allStreams.isNotEmpty()) {
                    val shouldAutoPlay = allStreams.firstOrNull { stream ->
                        PlaybackController3.isAutoPlayable(stream)
                    }
                    if (shouldAutoPlay != null) {
                        autoPlayed.element = true
                        // Launching in the view model's scope on Dispatchers.Default lets emit
                        // return without waiting for playback to start.
                        viewModel.scope.launch(Dispatchers.Default) {
                            playStreamWithPlayTracker(
                                viewModel,
                                allStreams,
                                video.season,
                                video.episode,
                                knownKeys
                            )
                        }
                    }
                }
                // Cancelling the previous job first leaves only the newest refresh running when
                // successes arrive quickly.
                viewModel.streamSourceJob?.cancel()
                viewModel.streamSourceJob = viewModel.scope.launch(Dispatchers.Default) {
                    viewModel.refreshStreamSourceGroups()
                }
            }

            is StreamEventError -> {
                while (true) {
                    val current = viewModel.playerUiState.value
                    // Only the loading flag and the error change, so the streams from an earlier
                    // success stay in the state.
                    if (viewModel.playerUiState.compareAndSet(
                            expect = current,
                            update = current.copy(
                                streamsLoading = false,
                                streamsError = value.message
                            )
                        )
                    ) {
                        break
                    }
                }

            }

            // StreamsCleared is matched as a single object, not with is. It only sets
            // streamsLoading back to true and leaves the earlier streams and any error as they
            // were.
            StreamsCleared -> {
                while (true) {
                    val current = viewModel.playerUiState.value
                    if (viewModel.playerUiState.compareAndSet(
                            expect = current,
                            update = current.copy(
                                streamsLoading = true
                            )
                        )
                    ) {
                        break
                    }
                }
            }
        }
    }
}
