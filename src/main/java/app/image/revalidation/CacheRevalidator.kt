/*
 * Serves image cache lookups through an ImageCacheDelegate and may start a background conditional
 * GET to recheck a cached entry. Calls to a pass straight to the delegate. b first asks the
 * delegate and, when its result has no b value, may launch the GET on its own coroutine scope. The
 * GET uses a lazily built OkHttpClient. A successful reply with a changed ETag or Last-Modified
 * evicts matching entries from the image loader's cache. The throttling maps live in the companion
 * object, so every instance shares them.
 */
package app.image.revalidation

import app.cache.CacheFallback
import app.cache.CacheHeaders
import app.cache.CacheKey
import app.cache.CacheRequest
import app.cache.CacheResult
import app.cache.NetworkInterceptor
import app.dispatch.DispatchFunction0
import app.di.ApplicationSingletonFactory
import app.image.cache.ImageCacheDelegate
import app.sync2.ComposeHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import lazystate.DatabaseRecommendationSync
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.ConcurrentHashMap

class CacheRevalidator(
    private val revalidationClient: DispatchFunction0,
    private val imageLoaderProvider: ApplicationSingletonFactory,
) : NetworkInterceptor {

    /**
     * Volatile lets the lock-free fast path in getClient see a client that another thread
     * published.
     */
    @Volatile
    private var client: OkHttpClient? = null
    private val scope: CoroutineScope = ComposeHelpers.createIoScope(SupervisorJob())
    private val delegate = ImageCacheDelegate()
    /**
     * Limits revalidation calls to 8 at once overall and 8 per host, because only the client built
     * in getClient uses this dispatcher.
     */
    private val dispatcher =
        Dispatcher().apply {
            maxRequests = 8
            maxRequestsPerHost = 8
        }

    override fun a(
        request: CacheRequest,
        key: CacheKey,
        scope: CacheRequest,
        resolver: CacheHeaders,
        controller: CacheFallback,
    ): Any? {
        return delegate.a(request, key, scope, resolver, controller)
    }

    // A cached entry carrying validators is served right away and rechecked in the
    // background, at most once every ten minutes and once at a time per URL.
    override suspend fun b(
        request: CacheRequest,
        key: CacheKey,
        chain: CacheHeaders,
    ): CacheResult {
        val response = delegate.b(request, key, chain)
        if (response.b != null) return response

        val etag = request.d.a("etag")
        val lastModified = request.d.a("last-modified")
        // With neither validator, no conditional request can be built, so nothing is launched.
        if (etag.isNullOrBlank() && lastModified.isNullOrBlank()) return CacheResult(request)

        val lastValidated = lastValidatedAt[key.a]
        val now = System.currentTimeMillis()
        // Example: lastValidated 1_000_000 and now 1_600_000 differ by exactly 600000, which is
        // still within the limit, so the check is skipped; at 1_600_001 it proceeds.
        if (lastValidated != null && now - lastValidated <= 10 * 60 * 1000L) return CacheResult(request)
        // add returns false while another coroutine holds this URL; the finally block always
        // releases it.
        if (!inFlightUrls.add(key.a)) return CacheResult(request)

        // The caller gets its result at once and never waits for the network.
        scope.launch {
            try {
                val newRequest = Request.Builder()
                    .url(key.a)
                    .apply {
                        if (!etag.isNullOrBlank()) header("If-None-Match", etag)
                        if (!lastModified.isNullOrBlank()) header("If-Modified-Since", lastModified)
                    }
                    .build()
                getClient().newCall(newRequest).execute().use { newResponse ->
                    lastValidatedAt[key.a] = System.currentTimeMillis()
                    if (newResponse.code == 304) return@launch
                    if (!newResponse.isSuccessful) return@launch

                    val newEtag = newResponse.header("ETag")
                    val newLastModified = newResponse.header("Last-Modified")
                    // A 200 that repeats the old validators, or sends none, keeps the cached
                    // entries.
                    if (
                        (!newEtag.isNullOrBlank() && newEtag != etag) ||
                        (!newLastModified.isNullOrBlank() && newLastModified != lastModified)
                    ) {
                        evictMatching(key.a)
                    }
                }
            } catch (ignored: Exception) {
            } finally {
                inFlightUrls.remove(key.a)
            }
        }

        return CacheResult(request)
    }

    /**
     * Every entry whose a contains the URL is removed, not only exact matches; a null d() or a
     * failed cast ends quietly.
     */
    private fun evictMatching(url: String) {
        try {
            val imageLoader = imageLoaderProvider.invoke() as DatabaseRecommendationSync
            imageLoader.d()?.let { cache ->
                cache.b().filter { url in it.a }.forEach { cache.c(it) }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Double-checked locking builds the client once; newBuilder keeps the base client's settings
     * but swaps in the capped dispatcher.
     */
    private fun getClient(): OkHttpClient {
        client?.let { return it }
        return synchronized(this) {
            client ?: (revalidationClient.invoke() as OkHttpClient)
                .newBuilder()
                .dispatcher(dispatcher)
                .build()
                .also { client = it }
        }
    }

    companion object {
        private val inFlightUrls = ConcurrentHashMap.newKeySet<String>()
        private val lastValidatedAt = ConcurrentHashMap<String, Long>()
    }
}
