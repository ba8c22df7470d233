package app.sync

import android.content.Context
import android.util.Log
import app.data.sync.AddonRepository
import app.data.sync.StreamSource
import app.util2.supportsResource
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.R
import app.metadata.MetaMapper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult

@Singleton
class MetaRepository @Inject constructor(
    internal val addonApi: AddonApi,
    @ApplicationContext internal val context: Context,
    private val addonRepository: AddonRepository,
) : StreamSource {
    internal val metaCache = ConcurrentHashMap<String, CachedMeta>()
    internal val urlCache = ConcurrentHashMap<String, CachedMeta>()
    internal val pendingRequests = ConcurrentHashMap<String, Deferred<Meta?>>()
    private val requestScope = CoroutineScope(SupervisorJob())

    // Loads the meta from the addon and fills both caches; the in-flight entry is always cleared.
    fun fetchAsync(
        scope: CoroutineScope,
        url: String,
        cacheKey: String,
        addon: Addon,
        type: String,
        id: String,
    ): Deferred<Meta?> = scope.async {
        try {
            val response = addonApi.getMeta(url)
            if (response.isSuccessful) {
                // A missing body or meta yields null and leaves both caches untouched.
                val body = response.body() ?: return@async null
                val metaDto = body.meta ?: return@async null

                val normalizedMeta = MetaMapper.map(metaDto, context.getString(R.string.episodes_episode))

                val ttlMs = parseCacheTtl(response.headers().get("Cache-Control"))
                val cacheValue = CachedMeta(normalizedMeta, System.currentTimeMillis() + ttlMs)
                metaCache[cacheKey] = cacheValue
                // The same CachedMeta goes under a second key built from addon, type and id, so
                // both entries share one expiry.
                urlCache[urlKey(addon.baseUrl, type, id)] = cacheValue
                normalizedMeta
            } else {
                null
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation reaches the caller; otherwise the generic catch below would
            // swallow it and return null.
            throw e
        } catch (e: Exception) {
            Log.w(TAG_META, "Primary meta fetch failed for $url: ${e.message}")
            null
        } finally {
            pendingRequests.remove(cacheKey)
        }
    }

    /**
     * Emits Loading, then the meta of [type]/[id]: a fresh cached one (from [addonBaseUrl], or from
     * any addon when it is null), else the addon's answer (with no addon named, the first that the
     * enabled addons serving its meta give, through fetchMeta), one request per key shared by all
     * collectors; no meta gives a not-found error.
     */
    fun streams(type: String, id: String, addonBaseUrl: String?): Flow<AddonResult<Meta>> = flow {
        emit(CatalogLoading)
        val cached = urlCache.entries.firstOrNull { (k, v) ->
            (if (addonBaseUrl != null) k == urlKey(addonBaseUrl, type, id) else k.endsWith("|$type|$id")) && !v.isExpired()
        }?.value
        val meta = cached?.meta ?: coroutineScope {
            if (addonBaseUrl != null) {
                val cacheKey = urlKey(addonBaseUrl, type, id)
                pendingRequests.computeIfAbsent(cacheKey) {
                    fetchAsync(requestScope, buildMetaUrl(addonBaseUrl, type, id), cacheKey, Addon(id = addonBaseUrl, name = addonBaseUrl, baseUrl = addonBaseUrl), type, id)
                }.await()
            } else {
                val cacheKey = "$type|$id"
                pendingRequests.computeIfAbsent(cacheKey) {
                    requestScope.async {
                        val sources = getEnabledAddons().filter { it.supportsResource("meta", type, id) }.mapTo(LinkedHashSet()) { it to type }
                        (fetchMeta(null, sources, id, cacheKey) as? FetchResult.Found)?.meta
                    }
                }.await()
            }
        }
        emit(if (meta != null) CatalogSuccess(meta) else ErrorResult(context.getString(R.string.error_meta_not_found), null))
    }

    /** The fresh cached meta of [type]/[id] from any addon, or null; never fetches. */
    fun getCachedMeta(type: String, id: String): Meta? =
        urlCache.entries.firstOrNull { (k, v) -> k.endsWith("|$type|$id") && !v.isExpired() }?.value?.meta

    /** The name app.discover.DiscoverRowLambda looks the cached meta up by: [getCachedMeta]. */
    fun findMeta(type: String, id: String): Meta? = getCachedMeta(type, id)

    /** The installed addons that are switched on, in their order. */
    suspend fun getEnabledAddons(): List<Addon> = addonRepository.installedAddons.first().enabledAddons()

    /** The addon's meta address of [type]/[id]. */
    fun buildMetaUrl(baseUrl: String, type: String, id: String): String =
        "${AddonRepositoryImpl.normalizeBaseUrl(baseUrl)}/meta/$type/$id.json"

    /** An addon that answered without a meta has nothing for the id. */
    fun buildAddonError(addon: Addon): SearchErrorSection =
        SearchErrorSection(addon.displayName, MetaFetchError.MISSING, context.getString(R.string.error_meta_not_found))

    internal fun parseCacheTtl(cacheControl: String?): Long {
        // With no Cache-Control header, entries live for 10 minutes.
        if (cacheControl.isNullOrBlank()) return 10 * 60_000L
        val maxAgeMatch = Regex("max-age=(\\d+)").find(cacheControl)
        val noStore = cacheControl.contains("no-store", ignoreCase = true)
        if (noStore) return 0L
        val maxAgeSeconds = maxAgeMatch?.groupValues?.get(1)?.toLongOrNull() ?: return 10 * 60_000L
        // max-age is in seconds, so "max-age=300" gives 300_000 ms.
        return maxAgeSeconds * 1000L
    }

    companion object {
        private const val TAG_META = "MetaRepository"

        internal fun urlKey(addonBaseUrl: String, type: String, id: String): String {
            // Gives "base|type|id".
            return "${addonBaseUrl}|${type}|${id}"
        }
    }
}
