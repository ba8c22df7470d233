/*
 * Fetches one addon's streams, stamps each with the addon's display name and logo, and sends them
 * as a single AddonStreams to a shared channel. An empty success falls back to subtitle-only
 * streams, and an empty fallback, an error result or a thrown exception adds an entry to the
 * shared error list instead. Several collectors share the counter and channel, and whichever
 * finishes last closes the channel.
 */
package app.sync

import android.util.Log
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonStreams
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.SendChannel

// Collects streams from a single addon and sends them to the channel; failures are added to
// [collected]. The channel is closed once every addon has finished.
class AddonStreamCollector(
    private val repository: StreamRepositoryImpl,
    private val addon: Addon,
    private val mediaType: String,
    private val mediaId: String,
    private val streamChannel: SendChannel<AddonStreams>,
    private val collected: MutableList<SearchErrorSection>,
    private val remaining: AtomicInteger,
    private val totalAddons: Int,
) {
    suspend fun collect() {
        try {
            val value = repository.getAddonStreams(addon, mediaType, mediaId)
            when (value) {
                is CatalogSuccess -> {
                    if (value.data.isNotEmpty()) {
                        val source = value.data.map { stream ->
                            stream.copy(
                                addonName = addon.displayName,
                                addonLogo = addon.logo
                            )
                        }
                        streamChannel.send(AddonStreams(addon.displayName, addon.logo, source))
                    } else {
                        // An empty success is not yet a miss: the subtitle-only lookup runs first,
                        // and MISSING is recorded only if it also returns nothing.
                        val source = repository.fetchSubtitlesOnlyStreams(addon, mediaType, mediaId)
                        if (source.isEmpty()) {
                            collected += SearchErrorSection(
                                addonTitle = addon.displayName,
                                title = MetaFetchError.MISSING,
                                subtitle = repository.context.getString(R.string.stream_error_detail_no_streams_for_id)
                            )
                        } else {
                            streamChannel.send(AddonStreams(addon.displayName, addon.logo, source))
                        }
                    }
                }
                is ErrorResult -> collected += repository.classifyError(addon, value)
                // Loading neither sends nor records anything.
                CatalogLoading -> Unit
            }
        } catch (t: Exception) {
            // Cancellation must propagate to the coroutine rather than be logged and recorded as
            // an addon failure.
            if (t is CancellationException) throw t
            Log.e("StreamRepositoryImpl", "Addon ${addon.name} failed: ${t.message}")
            // Exceptions without a message fall back to the localized request-failed text.
            val source = t.message ?: repository.context.getString(R.string.stream_error_detail_addon_request_failed)
            collected += SearchErrorSection(addon.displayName, MetaFetchError.REQUEST_FAILED, source)
        } finally {
            // Counting in finally covers every outcome, cancellation included. For example, with
            // totalAddons = 3, the third completion reads 3 and closes the channel, ending the
            // consumer's iteration.
            if (remaining.incrementAndGet() >= totalAddons) {
                streamChannel.close()
            }
        }
    }
}
