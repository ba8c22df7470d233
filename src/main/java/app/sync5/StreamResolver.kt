/*
 * Turns a video id into per-server stream loaders and runs them. resolveStreams either wraps a
 * srv1: id for its one server or asks the matcher which servers can look the id up, giving each
 * server a NamedLoader whose suspend body finds candidate items and calls fetchStreams.
 * fetchStreams opens a session on the item's server and maps every media source it returns to a
 * Stream. fetchCatalogAsAddon runs one loader and feeds a channel shared by several providers,
 * with an AtomicInteger counting finished ones so that the last one closes the channel.
 */
package app.sync5

import android.util.Log
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import app.server.parseSrv1Entry
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.SendChannel

class StreamResolver(
    val repository: CatalogRepository,
    val matcher: ServerMatcher,
) {
    /**
     * Forwards to resolveStreams with includeAllCandidates left false.
     */
    fun resolveStreamsWithDefaults(
        type: String,
        videoId: String,
        season: Int? = null,
        episode: Int? = null,
    ): List<NamedLoader> = resolveStreams(type, videoId, season, episode)

    fun cacheLimit() = repository.state.value.revision

    /**
     * Keeps the names of loaders flagged active, in resolve order, with repeated names kept once.
     */
    fun flaggedIds(type: String, videoId: String): LinkedHashSet<String> =
        resolveStreams(type, videoId).filter { it.active }.mapTo(LinkedHashSet()) { it.name }

    suspend fun fetchStreams(item: ServerItemId): List<Stream> {
        // An unknown connection id fails with a NOT_FOUND kind instead of returning an empty list.
        val server = repository.findServer(item.connectionId) ?: throw ServerException(null, ErrorKind.NOT_FOUND)
        val addonName = repository.serverLabel(server)
        val browseLoader = repository.withServerSession(item.connectionId, ServerSessionBlock(item, null, 1))
        // Each media source becomes one Stream named after the server's label.
        return browseLoader.map { media ->
            Stream(
                null,
                null,
                media.description,
                media.url,
                null,
                null,
                null,
                null,
                StreamBehaviorHints(
                    notWebReady = media.notWebReady,
                    requestHeaders = media.requestHeaders,
                ),
                addonName,
                null,
                localFileSize = media.fileSize,
                // The player registers a session for the item and source before playing (resolveStreamSource).
                serverTarget = ServerPlaybackTarget(item, media.mediaSourceId),
            )
        }
    }

    fun resolveStreams(
        type: String,
        videoId: String,
        season: Int? = null,
        episode: Int? = null,
        includeAllCandidates: Boolean = false,
    ): List<NamedLoader> {
        // A srv1: id points straight at one item of a known server.
        val direct = parseSrv1Entry(videoId)
        if (direct != null) {
            // A srv1: id whose server is no longer stored yields no loaders rather than an error.
            val item = repository.findServer(direct.connectionId) ?: return emptyList()
            // Nothing is fetched here; the lambda calls fetchStreams only when the loader is
            // invoked.
            return listOf(NamedLoader(true, repository.serverLabel(item), suspend { fetchStreams(direct) } as Function1<*, *>))
        }

        val servers = repository.servers()
        if (servers.isEmpty()) {
            return emptyList()
        }

        // An id the matcher cannot parse yields no loaders.
        val parsed = matcher.parseVideoId(season, episode, type, videoId) ?: return emptyList()
        return servers
            .filter { matcher.supportsExternalIdLookup(it, parsed.kind) }
            .map {
                NamedLoader(it.useCatalogMetadata, repository.serverLabel(it), suspend {
                    // Candidates are fetched one after another, so one failing fetch aborts the
                    // whole loader.
                    matcher.collectStreamCandidates(it, parsed, includeAllCandidates).flatMap {
                        fetchStreams(it)
                    }
                } as Function1<*, *>)
            }
    }

    /**
     * Runs one server's [loader] as one more stream provider: its streams go to [resultChannel] as
     * the server's group (none when it has none), a failure is only logged, and the last of
     * [totalProviders] to finish closes the channel, as an addon's collector does.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchCatalogAsAddon(
        loader: NamedLoader,
        resultChannel: SendChannel<AddonStreams>,
        completedCount: AtomicInteger,
        totalProviders: Int,
    ) {
        try {
            val streams = (loader.loader as suspend () -> List<Stream>).invoke()
            if (streams.isNotEmpty()) resultChannel.send(AddonStreams(loader.name, null, streams))
        } catch (e: Exception) {
            // Cancellation is rethrown so the caller's coroutine stops; other errors only end this
            // provider.
            if (e is CancellationException) throw e
            Log.e("StreamRepositoryImpl", "Server ${loader.name} failed: ${e.message}")
        } finally {
            // Runs on success, failure and cancellation alike, so with totalProviders 3 the third
            // finisher sees 3 and closes the channel.
            if (completedCount.incrementAndGet() >= totalProviders) resultChannel.close()
        }
    }

    /**
     * Checks only the prefix; parseSrv1Entry may still reject the rest of the id.
     */
    fun isServerVideoId(videoId: String): Boolean = videoId.startsWith("srv1:")
}
