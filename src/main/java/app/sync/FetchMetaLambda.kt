/*
 * Tries each addon and type source in insertion order to fetch metadata for one id. It stops at
 * the first response with a meta body, which is mapped and stored in both caches, or at a source
 * that matches the deep-link addon. Every other outcome becomes an error section that is
 * summarized in a Failed result. The pending-request entry for the key is removed on every exit,
 * including cancellation.
 */
package app.sync

import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Addon
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import app.metadata.MetaMapper
import app.sync.AddonRepositoryImpl.Companion.normalizeBaseUrl
import app.sync.MetaRepository.Companion.urlKey

private const val TAG = "MetaRepository"

internal suspend fun MetaRepository.fetchMeta(
    deepLinkMetaId: String?,
    sources: LinkedHashSet<Pair<Addon, String>>,
    id: String,
    key: String
): FetchResult {
    try {
        val triedAddonNames = mutableListOf<String>()
        val errorSections = mutableListOf<SearchErrorSection>()
        // The deep-link id and each addon base URL both go through normalizeBaseUrl, so they are
        // compared in the same form.
        val deepLinkSignature = deepLinkMetaId?.let { normalizeBaseUrl(it) }
        var attemptedRequests = 0
        // Stays true through 404s and through successful responses with a null meta; any other
        // HTTP error or thrown exception clears it.
        var allFailuresAreMissing = true

        for ((addon, type) in sources) {
            // Checked before the request, so earlier sources are still fetched but the matching
            // addon is never called.
            if (deepLinkSignature != null &&
                normalizeBaseUrl(addon.baseUrl) == deepLinkSignature) {
                Log.d(TAG, "Source addon matched, catalog meta is sufficient addon=${addon.name} type=$type id=$id")
                return FetchResult.CatalogMatch
            }

            val url = buildMetaUrl(baseUrl = addon.baseUrl, type = type, id = id)

            try {
                Log.d(TAG, "Trying meta addonId=${addon.id} addonName=${addon.name} type=$type id=$id url=$url")
                // The same addon can appear with several types, which is why the names are passed
                // through distinct() at the end.
                triedAddonNames.add(addon.displayName)
                attemptedRequests += 1
                val response = addonApi.getMeta(url)

                if (response.isSuccessful) {
                    val meta = response.body()?.meta
                    if (meta != null) {
                        val sharedMeta = MetaMapper.map(meta, context.getString(R.string.episodes_episode))
                        // The TTL is added to the current time to give an absolute expiry for both
                        // cache entries.
                        val ttlMs = parseCacheTtl(response.headers()["Cache-Control"])
                        val cached = CachedMeta(meta = sharedMeta, expiresAtMs = System.currentTimeMillis() + ttlMs)
                        metaCache[key] = cached
                        // The result is stored under both the caller's key and the addon, type and
                        // id key, so either lookup finds it.
                        urlCache[urlKey(addon.baseUrl, type, id)] = cached
                        Log.d(TAG, "Meta fetch success addonId=${addon.id} type=$type id=$id ttl=${ttlMs}ms")
                        return FetchResult.Found(sharedMeta)
                    }

                    // Track error for this addon section
                    Log.d(TAG, "Meta response was null addonId=${addon.id} type=$type id=$id")
                    errorSections.add(buildAddonError(addon))
                } else {
                    val isMissing = response.code() == HttpURLConnection.HTTP_NOT_FOUND
                    errorSections.add(
                        SearchErrorSection(
                            addonTitle = addon.displayName,
                            title = if (isMissing) MetaFetchError.MISSING else MetaFetchError.REQUEST_FAILED,
                            subtitle = response.message() ?: "HTTP ${response.code()}"
                        )
                    )
                    if (!isMissing) allFailuresAreMissing = false
                }
            } catch (error: Exception) {
                // Rethrown so coroutine cancellation propagates instead of being recorded as a
                // failed addon.
                if (error is CancellationException) throw error
                Log.d(TAG, "Meta fetch failed addonId=${addon.id} type=$type id=$id: ${error.message}")
                errorSections.add(
                    SearchErrorSection(
                        addonTitle = addon.displayName,
                        title = MetaFetchError.REQUEST_FAILED,
                        subtitle = error.message ?: context.getString(R.string.network_error_unknown)
                    )
                )
                allFailuresAreMissing = false
            }
        }

        // For example, three sources that return two 404s and one null body give true; an empty
        // source set gives false because no request was attempted.
        return FetchResult.Failed(
            triedAddonNames = triedAddonNames.distinct(),
            errorSections = errorSections,
            allFailuresAreMissing = attemptedRequests > 0 && attemptedRequests == sources.size && allFailuresAreMissing
        )
    } finally {
        pendingRequests.remove(key)
    }
}
