package app.catalog

import app.fetch.AddonResult
import app.fetch.CatalogSuccess
import com.sysalin.tv.core.server.AddonInfo
import com.sysalin.tv.domain.model.Addon
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

class FetchAddonInfo(
    private val viewModel: AddonViewModel,
    private val baseUrl: String,
) {

    suspend fun fetchInfo(): AddonResult<Addon> =
        viewModel.addonRepository.fetchAddon(baseUrl)

    suspend fun syncAddon() {
        viewModel.addonRepository.syncAddon(baseUrl)
    }

    /**
     * Returns null in three cases: a timeout, a result that is not CatalogSuccess, or any
     * exception other than cancellation thrown while fetching.
     */
    suspend fun fetchWithTimeout(): AddonInfo? = try {
        // Gives up on the addon after 15 seconds
        val result = withTimeoutOrNull(15_000L) { fetchInfo() }
        if (result is CatalogSuccess) {
            val addon = result.data
            // A blank addon name falls back to the URL this instance was built with, not to the
            // addon's own baseUrl.
            AddonInfo(
                addon.baseUrl,
                addon.name.ifBlank { baseUrl },
                addon.description,
            )
        } else {
            null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}
