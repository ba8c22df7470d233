package app.home

import com.sysalin.tv.domain.model.MetaPreview
import java.util.concurrent.CancellationException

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
            // Cases 1 to 4, 6 and the default stand in left-out MetaPreviewWorkPending.kt: they need classes and
            // members that are not in the build (see leftout.txt).
            else -> TODO("MetaPreviewWork case $caseId: see MetaPreviewWorkPending.kt")
        }
    }
}

/** [toMeta] on the preview, as the ratings case calls it. */
private fun MetaPreview.toMeta(): com.sysalin.tv.domain.model.Meta = toMeta(this)
