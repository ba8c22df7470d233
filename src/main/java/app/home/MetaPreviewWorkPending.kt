// Only a frame for cases 1 to 4, 6 and the default of app.home.MetaPreviewWork (MetaPreviewWork.kt) moved aside
// unchanged: they need classes and members that are not in the build (see leftout.txt); the function and when
// lines around them are only a frame.
package app.home

import app.sync.WatchProgressRepository2
import app.ui.detail.FlowFilterLambda
import kotlinx.coroutines.flow.first

internal suspend fun MetaPreviewWork.runPending(caseId: Int, viewModel: HomeViewModel, preview: com.sysalin.tv.domain.model.MetaPreview): Any? {
        return when (caseId) {
            1 -> {
                // Suspends until the first stream emission the filter accepts; that value is
                // discarded.
                viewModel.metaRepository.streamsFor(
                    type = preview.apiType,
                    id = preview.id
                ).first(FlowFilterLambda(2, 8, null))
                Unit
            }
            2 -> {
                viewModel.metaRepository.streamsFor(
                    type = preview.apiType,
                    id = preview.id
                ).first(FlowFilterLambda(2, 9, null))
                Unit
            }
            3 -> {
                viewModel.metaRepository.streamsFor(
                    type = preview.apiType,
                    id = preview.id
                ).first(FlowFilterLambda(2, 10, null))
                Unit
            }
            4 -> {
                val baseId = preview.id.v0(":")
                (viewModel.watchProgressRepository as WatchProgressRepository2).observeProgress(baseId).first()
                Unit
            }
            6 -> {
                viewModel.metaRepository.streamsFor(
                    type = preview.apiType,
                    id = preview.id
                ).first(FlowFilterLambda(2, 11, null))
                Unit
            }
            else -> {
                HomeMetaUpdater.fetchExternalMeta(viewModel, preview)
            }
        }
}
