package app.sync

import android.content.Context
import app.data.sync.AddonRepository
import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.network.safeApiCall
import app.sync5.StreamResolver
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import java.net.URLEncoder
import java.net.HttpURLConnection
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The stream lists of a title from the installed addons and the media servers holding it, as the
 * player's source panel and the stream screen read them. The members its other callers use (plugins, the stream cache, issue
 * reports) come in with those callers (left out: they need types that exist nowhere yet).
 */
class StreamRepositoryImpl(
    val context: Context,
    private val addonApi: AddonApi,
    private val addonRepository: AddonRepository,
    /** The media servers' stream loaders ([StreamResolver.fetchCatalogAsAddon] runs one). */
    val studio: StreamResolver,
) : StreamRepository {
    /**
     * Emits Loading, then the groups gathered so far each time an enabled addon that serves
     * streams for [type] answers (in the order they answer), each addon's answer taken by
     * [AddonStreamCollector], and each media server that holds the title (a loader of
     * [StreamResolver.resolveStreams]) as one more group. When no provider gave a
     * stream, it ends with an error: the first failed request's, or "no streams".
     */
    override fun streams(type: String, id: String, season: Int?, episode: Int?, forceRefresh: Boolean, lookupKey: String?): Flow<AddonResult<List<AddonStreams>>> = channelFlow {
        send(CatalogLoading)
        // A media server's own id (srv1:) is asked of its server alone, as the player's getEnabledAddons does.
        val addons = if (studio.isServerVideoId(id)) emptyList() else addonRepository.installedAddons.first().filter { addon ->
            addon.enabled && addon.resources.any { it.name == "stream" && (it.types.isEmpty() || type in it.types) } &&
                (addon.idPrefixes.isEmpty() || addon.idPrefixes.any { id.startsWith(it) })
        }
        val catalogs = studio.resolveStreams(type, id, season, episode)
        val channel = Channel<AddonStreams>(Channel.UNLIMITED)
        val failures = Collections.synchronizedList(ArrayList<SearchErrorSection>())
        val finished = AtomicInteger(0)
        val totalProviders = addons.size + catalogs.size
        if (totalProviders == 0) channel.close()
        addons.forEach { addon ->
            launch { AddonStreamCollector(this@StreamRepositoryImpl, addon, type, id, channel, failures, finished, totalProviders).collect() }
        }
        catalogs.forEach { request ->
            launch { studio.fetchCatalogAsAddon(request, channel, finished, totalProviders) }
        }
        val groups = ArrayList<AddonStreams>()
        for (group in channel) {
            groups.add(group)
            send(CatalogSuccess(groups.toList()))
        }
        if (groups.isEmpty()) {
            val failure = synchronized(failures) { failures.firstOrNull { it.title == MetaFetchError.REQUEST_FAILED } }
            send(ErrorResult(failure?.subtitle ?: context.getString(R.string.stream_error_detail_no_streams_for_id), null))
        }
    }

    /** One addon's playable streams of [type]/[id] (AppHelpers.toDomain), each stamped with the addon's name and logo. */
    suspend fun getAddonStreams(addon: Addon, type: String, id: String): AddonResult<List<Stream>> =
        when (val result = fetch(addon, type, id)) {
            is CatalogSuccess -> CatalogSuccess(result.data.filter { it.isPlayable() })
            else -> result
        }

    /** The addon's streams of [type]/[id] that carry subtitles alone (guessed from the name: no link of any kind). */
    suspend fun fetchSubtitlesOnlyStreams(addon: Addon, type: String, id: String): List<Stream> =
        (fetch(addon, type, id) as? CatalogSuccess)?.data.orEmpty().filter { !it.isPlayable() && it.subtitles.isNotEmpty() }

    /** An addon's failed answer: nothing for the id on a 404, else a failed request with its message. */
    fun classifyError(addon: Addon, error: ErrorResult): SearchErrorSection =
        if (error.code == HttpURLConnection.HTTP_NOT_FOUND) {
            SearchErrorSection(addon.displayName, MetaFetchError.MISSING, context.getString(R.string.stream_error_detail_no_streams_for_id))
        } else {
            SearchErrorSection(addon.displayName, MetaFetchError.REQUEST_FAILED, error.message)
        }

    private fun Stream.isPlayable(): Boolean =
        !url.isNullOrBlank() || !ytId.isNullOrBlank() || effectiveInfoHash != null || !externalUrl.isNullOrBlank() || clientResolve != null

    /** One addon's streams of [type]/[id] (AppHelpers.toDomain), each stamped with the addon's name and logo. */
    private suspend fun fetch(addon: Addon, type: String, id: String): AddonResult<List<Stream>> {
        val base = addon.baseUrl.removeSuffix("/manifest.json").trimEnd('/')
        val url = "$base/stream/${encode(type)}/${encode(id)}.json"
        return when (val result = context.safeApiCall { addonApi.getStreams(url) }) {
            is CatalogSuccess -> CatalogSuccess(result.data.streams.orEmpty().map { dto ->
                with(app.async.AppHelpers) { dto.toDomain(addon.displayName, addon.logo) }
            })
            is ErrorResult -> result
            CatalogLoading -> CatalogLoading
        }
    }

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")
}
