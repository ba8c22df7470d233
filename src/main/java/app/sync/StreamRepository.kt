package app.sync

import android.content.Context
import android.util.Log
import app.data.sync.AddonRepository
import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.network.safeApiCall
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import java.net.URLEncoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The stream lists of a title from the installed addons and plugins, as the player's source
 * panel and the stream screen read them. The player's view model takes it; the members its other
 * callers use come in with those callers (left out: they need types that exist nowhere yet).
 */
class StreamRepository(
    private val context: Context,
    private val addonApi: AddonApi,
    private val addonRepository: AddonRepository,
) {
    /**
     * Emits Loading, then the groups gathered so far each time an enabled addon that serves
     * streams for [type] answers (in the order they answer; an addon without streams adds no
     * group). When no addon gave a stream, it ends with an error: the last addon's failure, or
     * "no streams".
     */
    fun streams(type: String, id: String, season: Int?, episode: Int?, forceRefresh: Boolean, lookupKey: String?): Flow<AddonResult<List<AddonStreams>>> = channelFlow {
        send(CatalogLoading)
        val addons = addonRepository.installedAddons.first().filter { addon ->
            addon.enabled && addon.resources.any { it.name == "stream" && (it.types.isEmpty() || type in it.types) } &&
                (addon.idPrefixes.isEmpty() || addon.idPrefixes.any { id.startsWith(it) })
        }
        val groups = ArrayList<AddonStreams>()
        val lock = Mutex()
        var failure: String? = null
        addons.map { addon ->
            launch {
                val result = fetch(addon, type, id)
                lock.withLock {
                    when (result) {
                        is CatalogSuccess -> if (result.data.isNotEmpty()) {
                            groups.add(AddonStreams(addon.displayName, addon.logo, result.data))
                            send(CatalogSuccess(groups.toList()))
                        }
                        is ErrorResult -> failure = result.message
                        CatalogLoading -> Unit
                    }
                }
            }
        }.forEach { it.join() }
        if (groups.isEmpty()) {
            send(ErrorResult(failure ?: context.getString(R.string.stream_error_detail_no_streams_for_id), null))
        }
    }

    /** One addon's streams of [type]/[id] (AppHelpers.toDomain), each stamped with the addon's name and logo. */
    private suspend fun fetch(addon: Addon, type: String, id: String): AddonResult<List<Stream>> {
        val base = addon.baseUrl.removeSuffix("/manifest.json").trimEnd('/')
        val url = "$base/stream/${encode(type)}/${encode(id)}.json"
        return try {
            when (val result = context.safeApiCall { addonApi.getStreams(url) }) {
                is CatalogSuccess -> CatalogSuccess(result.data.streams.orEmpty().map { dto ->
                    with(app.async.AppHelpers) { dto.toDomain(addon.displayName, addon.logo) }
                })
                is ErrorResult -> result
                CatalogLoading -> CatalogLoading
            }
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            Log.e("StreamRepository", "Addon ${addon.name} failed: ${e.message}")
            ErrorResult(e.message ?: context.getString(R.string.stream_error_detail_addon_request_failed), null)
        }
    }

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")
}
