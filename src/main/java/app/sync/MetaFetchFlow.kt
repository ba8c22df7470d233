/*
 * Resolves the meta for one id and emits it to a flow collector, trying sources in a fixed order.
 * An id the parser recognises goes to its own request flow, and a built-in addon base URL goes to
 * the repository's built-in flow. Otherwise the requested and inferred types are each looked up in
 * the repository's meta cache. On a miss, the addon's advertised types pick the request type,
 * Loading is emitted, and the fetch runs as a Deferred in the repository scope. That Deferred is
 * shared through the in-flight map so concurrent collectors for one cache key await a single
 * request, and a null result becomes an Error carrying the localized not-found message.
 */
package app.sync

import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Meta
import ids.IdFormats
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import parsing.AddonUrls
import parsing.IdParser
import state.ResultError
import state.ResultLoading
import state.ResultSuccess

/** Emits the meta for [id]: from the parsed-id source, the built-in source, a fresh cache entry, or a
 *  shared in-flight addon request (Loading first, then Success or Error). */
class MetaFetchFlow internal constructor(
    private val repository: MetaRepository,
    private val id: String,
    private val addonBaseUrl: String,
    private val type: String) {
    /**
     * Each early return ends the flow after delegating, so a parsed id or built-in addon never
     * reaches the cache or network path below.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val parsedId = IdParser.parse(id)
        if (parsedId != null) {
            collector.emitAll(flow(MetaRequestLambda(2, parsedId, repository, null)))
            return
        }
        @Suppress("UNUSED_VARIABLE")
        val formats = IdFormats.formats
        if (AddonUrls.isBuiltInAddon(addonBaseUrl)) {
            collector.emitAll(repository.builtInMetaFlow(type, id, null))
            return
        }
        // Blank candidates are dropped and duplicates merged, so if inference yields the same type
        // as the trimmed request, the cache is checked once.
        val requestedType = type.trim()
        val inferredType = MetaRepository.inferType(requestedType, id)
        val candidateTypes = listOf(requestedType, inferredType).filter { !it.isBlank() }.distinct()
        for (candidateType in candidateTypes) {
            val key = MetaRepository.cacheKey(addonBaseUrl, candidateType, id)
            val cached = repository.metaCache[key]
            if (cached != null) {
                // A fresh hit returns without emitting Loading; an expired entry is evicted and
                // the next candidate type is tried.
                if (!cached.isExpired()) {
                    collector.emit(ResultSuccess(cached.meta))
                    return
                }
                repository.metaCache.remove(key)
            }
        }
        val addon: Addon? = repository.findAddon(addonBaseUrl)
        // The requested type wins over the inferred one; null means the addon is unknown or
        // advertises neither.
        val supportedType = if (addon != null) {
            if (MetaRepository.supportsType(addon, requestedType)) {
                requestedType
            } else if (MetaRepository.supportsType(addon, inferredType)) {
                inferredType
            } else {
                null
            }
        } else {
            null
        }
        if (supportedType == null) {
            if (addon == null) {
                Log.w("MetaRepository",
                    "Addon unresolved (not installed, disabled, or URL not matched), requesting as-is url=$addonBaseUrl type=$requestedType id=$id")
            } else {
                Log.w("MetaRepository",
                    "Addon advertises neither type, requesting as-is addonId=${addon.id} requested=$requestedType inferred=$inferredType id=$id")
            }
        }
        // With no supported type the request still goes out using the trimmed requested type,
        // after the warning above.
        val requestType = supportedType ?: requestedType
        val key = MetaRepository.cacheKey(addonBaseUrl, requestType, id)
        collector.emit(ResultLoading)
        val requestUrl = repository.requestUrl(addonBaseUrl, requestType, id)
        val inFlight = repository.inFlightRequests
        var deferred = inFlight[key]
        if (deferred == null) {
            // Share one request per cache key between concurrent collectors
            deferred = repository.scope.async(block = MetaRequestLambda(repository, requestUrl, key, requestedType, id, null, 1))
            // If another collector stored a Deferred between the lookup and this insert, that
            // stored one is awaited instead of the one just created.
            val existing = inFlight.putIfAbsent(key, deferred)
            if (existing != null) {
                deferred = existing
            }
        }
        // A null meta from the shared request is reported as not found rather than thrown.
        val meta = (deferred as Deferred<*>).await() as Meta?
        if (meta != null) {
            collector.emit(ResultSuccess(meta))
        } else {
            val message = repository.context.getString(R.string.error_meta_not_found)
            collector.emit(ResultError(message, null))
        }
    }
}
