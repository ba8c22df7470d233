package app.home

import app.sync.WatchProgressRepository2
import app.ui.detail.FlowFilterLambda
import com.sysalin.tv.domain.model.MetaPreview
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first

internal class MetaPreviewWork(
    private val caseId: Int,
    private val viewModel: HomeViewModel,
    private val preview: MetaPreview,
) {
    suspend fun run(): Any? {
        // caseId picks one job. Case 5 and any unlisted id fall through to fetchExternalMeta,
        // whose result is returned.
        return when (caseId) {
            0 -> {
                try {
                    val ex = viewModel.privaViaRepository.fetchRatings(
                        meta = preview.toMeta(),
                        contentId = preview.id,
                        contentType = preview.apiType
                    )

                    if (ex != null) {
                        HomeMetaUpdater.applyPrivaViaRatings(
                            viewModel = viewModel,
                            contentId = preview.id,
                            ratings = ex.ratings
                        )
                        Unit
                    } else {
                        // With no ratings the id is kept for retry; this branch yields add's
                        // Boolean, not Unit.
                        viewModel.retryKeys.add(preview.id)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Exception) {
                    Unit
                }
            }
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
}
