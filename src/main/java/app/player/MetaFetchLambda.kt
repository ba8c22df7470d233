/*
 * Loads metadata for a preview. Variant 0 waits for the first successful repository emission and
 * returns its data. Any other variant returns merged metadata, or null if resolving it fails.
 */
package app.player

import com.sysalin.tv.domain.model.MetaPreview
import fetch.CatalogFetchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class MetaFetchLambda(
    private val repository: HeroViewModel,
    private val preview: MetaPreview,
    private val variant: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (variant) {
        0 -> (repository.metaRepository.getMetaDetails(preview.apiType, preview.id, preview.sourceAddonBaseUrl)
            .first { it is CatalogFetchResult.Success }
            as? CatalogFetchResult.Success)?.data
        else -> try {
            repository.resolveMergedMeta(preview)
        } catch (exception: kotlinx.coroutines.CancellationException) {
            throw exception
        } catch (exception: Exception) {
            null
        }
    }
}
