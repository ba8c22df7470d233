// Only a frame for kinds 0, 2 to 4, 6 and the last kind of app.home.HomeActionHandler (HomeActionHandler.kt)
// moved aside unchanged: they need classes and members that are not in the build (see leftout.txt); the
// function and when lines around them are only a frame.
package app.home

import app.sync2.CatalogFetchTask
import com.sysalin.tv.domain.model.WatchProgress
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import com.sysalin.tv.domain.model.MetaPreview

@Suppress("UNCHECKED_CAST")
internal fun HomeActionHandler.invokePending(value: Any?): Any? {
        when (kind) {
            0 -> {
                val preview = value as MetaPreview
                // Start a background fetch unless this preview is already fetched, fetching or requested.
                if (!viewModel.previewFetchPaused &&
                    !viewModel.fetchedPreviewIds.contains(preview.id) &&
                    !viewModel.fetchingPreviewIds.contains(preview.id) &&
                    viewModel.activePreviewId != preview.id &&
                    viewModel.pendingPreviewId != preview.id
                ) {
                    // Set before launching, so a repeat call for the same id is skipped while this
                    // fetch is starting.
                    viewModel.pendingPreviewId = preview.id
                    // Only one preview fetch runs at a time; a newer request cancels the older
                    // one.
                    viewModel.previewFetchJob?.cancel()
                    // The fetch runs on the IO dispatcher, off the caller's thread.
                    viewModel.previewFetchJob = viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = CatalogFetchTask(viewModel, preview, null)
                    )
                }
            }
            2 -> {
                HomeMetaUpdater.enrichItem(viewModel, value as MetaPreview)
            }
            3 -> {
                viewModel.activeHomeKey = value as String?
                launchHeroJob(viewModel, value)
            }
            4 -> {
                viewModel.resumeCatalog(value as String)
            }
            6 -> {
                // Kind 6 and the default branch return a value; every other kind returns Unit.
                return CatalogSyncer.applyWatchProgress(viewModel, value as WatchProgress)
            }
            else -> {
                // Any kind outside 0 to 6 must pass a SyncRepository, or the cast throws.
                value as SyncRepository
                // Delay in milliseconds, longer while a catalog is loading.
                return if (viewModel.isLoadingCatalog) 300L else 80L
            }
        }
        return Unit
}
