/*
 * Carries the arguments of one catalog fetch and hands them, with the repository, to the
 * fetchCatalogFlow extension on whatever collector invokes it, so every result that fetch emits
 * goes to that collector.
 */
package app.sync

import app.fetch.AddonResult
import app.poster.CatalogSourceType
import com.sysalin.tv.domain.model.CatalogRow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The body of one cold catalog flow built by [CatalogRepository.buildCatalogFlow]: each
 * collection runs [fetchCatalogFlow] once with the arguments captured here.
 */
internal class CatalogFlowBlock(
    private val addonBaseUrl: String,
    private val repository: CatalogRepository,
    private val addonId: String,
    private val addonName: String,
    private val catalogId: String,
    private val catalogName: String,
    private val type: String,
    private val skip: Int,
    private val extraArgs: Map<String, String>,
    private val skipStep: Int,
    private val supportsSkip: Boolean,
    private val sourceType: CatalogSourceType
) : suspend (FlowCollector<AddonResult<CatalogRow>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<AddonResult<CatalogRow>>) {
        // Repository comes first here while addonBaseUrl leads the constructor; several arguments
        // are Strings, so a swapped pair would still compile.
        collector.fetchCatalogFlow(
            repository, addonBaseUrl, addonId, addonName, catalogId, catalogName, type, skip, extraArgs, skipStep, supportsSkip, sourceType
        )
    }
}
