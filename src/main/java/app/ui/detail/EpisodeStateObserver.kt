/*
 * Collects one view-model flow, chosen by a fixed integer kind, and passes each emitted value to a
 * collector object built with the view model and a per-source index. Most branches drop
 * consecutive equal values first, but kinds 6, 7 and the fallback do not. Because collectLatest is
 * used, a newer emission cancels collector work still running for the previous one. observe
 * suspends for as long as the chosen flow keeps emitting.
 */
package app.ui.detail

import app.progress.ProgressCollector
import app.sync.BoolCombineLambda
import app.sync.LibrarySyncRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

/**
 * Observes one source of the view model, selected by [observerKind], and hands every latest value to its collector.
 */
class EpisodeStateObserver(private val observerKind: Int, private val viewModel: MetaDetailsViewModel) {
    /**
     * Any kind outside 0 to 10, negative ones included, takes the readyFlow branch.
     */
    suspend fun observe() {
        when (observerKind) {
            0 -> viewModel.settings.watchedFlow.distinctUntilChanged().collectLatest(CollectAction(0, null, viewModel))
            1 -> viewModel.settings.resumeFlow.distinctUntilChanged().collectLatest(CollectAction(1, null, viewModel))
            // The cast throws ClassCastException when librarySync is not a LibrarySyncRepository.
            2 -> (viewModel.librarySync as LibrarySyncRepository).libraryMembership.distinctUntilChanged().collectLatest(LibraryStateLambda(0, null, viewModel))
            3 -> (viewModel.librarySync as LibrarySyncRepository).providerMembership.distinctUntilChanged().collectLatest(LibraryStateLambda(1, null, viewModel))
            4 -> viewModel.settings.autoPlayFlow.distinctUntilChanged().collectLatest(CollectAction(4, null, viewModel))
            5 -> viewModel.settings.subtitleFlow.distinctUntilChanged().collectLatest(CollectAction(5, null, viewModel))
            6 -> viewModel.contentState.items.collectLatest(PlaybackSettingsUpdater(viewModel, null))
            7 -> viewModel.playbackState.seasonFlow.collectLatest(LibraryStateLambda(2, null, viewModel))
            // Pairs the latest episode and rating values, so an emission from either source
            // produces a new combined value, and equal results are then skipped.
            8 -> combine(viewModel.playbackState.episodeFlow, viewModel.ratingState.ratingFlow, BoolCombineLambda(3, 1, null)).distinctUntilChanged().collectLatest(LibraryStateLambda(3, null, viewModel))
            9 -> viewModel.episodeSelection.transformLatest(ContentFlowLambda(2, null, viewModel)).distinctUntilChanged().collectLatest(LibraryStateLambda(4, null, viewModel))
            10 -> viewModel.episodeSelection.transformLatest(ContentFlowLambda(3, null, viewModel)).distinctUntilChanged().collectLatest(LibraryStateLambda(5, null, viewModel))
            else -> viewModel.settings.readyFlow.collectLatest(ProgressCollector(5, viewModel, null))
        }
    }
}
