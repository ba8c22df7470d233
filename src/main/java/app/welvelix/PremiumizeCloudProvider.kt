/*
 * Lists a Premiumize account's cloud library and turns single files into stream links, sending the
 * token as a Bearer header on each API call. Listing maps all returned files through LibraryMapper
 * under this provider's id and display name; resolving uses the file's stored playback URL and
 * only otherwise fetches the item's details by file id.
 */
package app.welvelix

import com.sysalin.tv.data.remote.api.PremiumizeApi
import app.bellebex.AddonRegistry
import app.bellebex.BellebexProvider
import java.util.concurrent.CancellationException

internal class PremiumizeCloudProvider(private val api: PremiumizeApi) : WelveLixSource {
    override val provider: BellebexProvider = AddonRegistry.premiumize

    override suspend fun resolveStreamUrl(token: String): Result<List<WelveLixItem>> = runCatching {
        api.listAllItems("Bearer $token").let { r ->
            if (!r.raw().isSuccessful || r.body()?.status.equals("error", ignoreCase = true)) throw IllegalStateException(r.body()?.message ?: r.body()?.code ?: r.errorBody()?.string()?.takeIf { it.isNotBlank() })
            LibraryMapper.toItems(provider.id, provider.displayName, r.body()?.files.orEmpty())
        }
    }

    override suspend fun resolveFileStream(token: String, item: WelveLixItem, file: WelveLixFile): ResolveResult {
        if (!file.playable) return ResolveResult.Skip
        // A known playback URL is used directly; otherwise the item details are fetched by id.
        file.playbackUrl?.takeIf { it.isNotBlank() }?.let { return StreamSuccess(it, file.name.takeIf { n -> n.isNotBlank() }, file.sizeBytes) }
        val fileId = file.id?.takeIf { it.isNotBlank() } ?: return ResolveResult.ErrorResult()
        return try {
            val response = api.itemDetails("Bearer $token", fileId)
            if (!response.raw().isSuccessful || response.body()?.status.equals("error", ignoreCase = true)) return ResolveResult.ErrorResult(response.body()?.message ?: response.body()?.code)
            val details = response.body() ?: return ResolveResult.ErrorResult()
            val link = details.link?.takeIf { it.isNotBlank() } ?: return ResolveResult.ErrorResult()
            // Non-blank detail name and non-null size win over the file's own values.
            StreamSuccess(link, details.name?.takeIf { it.isNotBlank() } ?: file.name.takeIf { it.isNotBlank() }, details.size ?: file.sizeBytes)
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation is not turned into an ErrorResult.
            if (e is CancellationException) throw e
            ResolveResult.ErrorResult(e.message)
        }
    }
}
