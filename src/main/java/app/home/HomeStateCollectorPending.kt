// Only a frame for kinds 0 to 5, 7 and 9 to 11 of app.home.HomeStateCollector (HomeStateCollector.kt)
// moved aside unchanged: they need classes and members that are not in the build (see leftout.txt); the
// function and when lines around them are only a frame.
package app.home

import android.util.Log
import app.player.FlowUpdateTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun HomeStateCollector.invokePending(viewModel: HomeViewModel) {
        when (kind) {
            // Loading changes arriving within 150 ms of each other collapse into one, so only the
            // last value of a burst reaches the sink.
            0 -> viewModel.loadingFlow.debounce(150L).collect(FlowSink(viewModel, 0))
            1 -> {
                delay(1500L)
                viewModel.firstLoad = false
                val preview = viewModel.heroPreview
                if (preview != null) {
                    // The preview is cleared before enrichment, so it is handed over at most once.
                    viewModel.heroPreview = null
                    HomeMetaUpdater.enrichItem(viewModel, preview)
                }
            }
            2 -> viewModel.layoutPreferenceDataStore.episodeCache.distinctUntilChanged().collect(FlowSink(viewModel, 1))
            3 -> viewModel.layoutPreferenceDataStore.ratingMap.distinctUntilChanged().collect(FlowSink(viewModel, 2))
            4 -> viewModel.layoutPreferenceDataStore.resumeJob.distinctUntilChanged().collect(FlowSink(viewModel, 3))
            5 -> viewModel.layoutPreferenceDataStore.hasPendingLoad.distinctUntilChanged().collect(FlowSink(viewModel, 4))
            7 -> viewModel.authSessionNoticeDataStore.notices.collect(SelectedItemCollector(viewModel))
            9 -> viewModel.layoutPreferenceDataStore.catalogRequestStamp.collectLatest(HomeStateUpdateLambda(1, null, viewModel))
            10 -> viewModel.layoutPreferenceDataStore.focusedCatalogId.collectLatest(CatalogFetchTask(0, null, viewModel))
            11 -> viewModel.layoutPreferenceDataStore.pendingSeriesId.collectLatest(FlowUpdateTask(3, viewModel, null))
        }
}
