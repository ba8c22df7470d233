/*
 * Streams the results of a stream lookup for one title into a caller's flow. It resolves a context
 * from the repository and derives a cache key from that context and the request parameters. It
 * then asks the repository's flow cache for the flow under that key, supplying a StreamQuery as
 * the loader, and re-emits whatever that flow produces.
 */
package app.sync

import app.sync5.StreamResolver
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class PlaybackReportLambda(
    private val controller: StreamRepository,
    private val contentId: String,
    private val contentType: String,
    private val season: Int?,
    private val episode: Int?,
    private val includeExtras: Boolean,
    private val skipRemote: Boolean,
    private val profile: String,
    private val preferCached: Boolean
) {
    suspend fun invoke(collector: FlowCollector<Any?>) {
        val context = controller.resolveContext()
        // localOnly is true when StreamResolver.isServerVideoId accepts contentId; it goes to
        // StreamQuery, not into the cache key.
        val localOnly = StreamResolver.isServerVideoId(contentId)
        val cacheKey = controller.buildSearchKey(
            context,
            contentType,
            contentId,
            season,
            episode,
            includeExtras,
            skipRemote,
            profile
        )
        // force is set whenever preferCached is false, and preferCached itself is also passed to
        // the query.
        val flow = controller.flowCache.flowFor(
            cacheKey = cacheKey,
            force = !preferCached,
            load = StreamQuery(
                controller,
                contentType,
                contentId,
                season,
                episode,
                localOnly,
                context,
                skipRemote,
                preferCached,
                profile,
                includeExtras
            )
        )
        // emitAll suspends until the cached flow completes, so invoke returns only after every
        // value has been forwarded.
        collector.emitAll(flow)
    }
}
