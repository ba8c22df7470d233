// Only a frame for case 0 and the library (else) case of app.sync.CombinedFlowLambda
// (CombinedFlowLambda.kt) moved aside unchanged: they need names no file of the tree declares (see
// leftout.txt); the function and when lines around them are only a frame.
package app.sync

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.data.local.CombinedSettingsFlow
import com.sysalin.tv.data.local.EpisodeShuffleRepository
import app.settings.UiUtils
import app.catalog.CatalogCandidate
import app.catalog.CatalogOrderItem
import app.library2.LibraryViewModel
import u.HashCombiner
import app.async.AppHelpers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

@Suppress("UNCHECKED_CAST")
internal suspend fun CombinedFlowLambda.invokePending(caseId: Int, captured: Any?, collector: FlowCollector<Any?>, value: Any?) {
        when (caseId) {
            // AddonRepository
            0 -> {
                val repo = captured as AddonRepository
                val (catalogTypes, disabledRows, disabledCatalogs) =
                    value as Triple<List<Any?>, Map<Any?, Any?>, Map<Any?, Any?>>
                // The row filtering body runs on the repository's dispatcher.
                val filtered = flow(AddonRowsFlowBody(catalogTypes, disabledCatalogs, repo, disabledRows, null))
                    .flowOn(repo.dispatcher)
                collector.emitAll(filtered)
            }
            // LibraryViewModel: library flow of the provider behind the selected source mode
            else -> {
                val sourceMode = value as LibrarySourceMode
                val group = AppHelpers.toSourceGroupForMode(sourceMode)
                val result = if (group != null) {
                    val service = (captured as LibraryViewModel).trackingProviderRegistry.get(group)
                    // When no source group exists or no provider is registered for it, a single
                    // true is emitted.
                    service?.observeLibrary() ?: flowOf(true)
                } else {
                    flowOf(true)
                }
                collector.emitAll(result)
            }
        }
}
