/*
 * Runs one plugin stream lookup as a suspend lambda: it resolves a TMDB id, asks the repository
 * for a plugin request, works out season and episode, and hands these to IssueSendLambda, which
 * sends to the result channel. Each run, whether it is disabled, finds no plugin, fails or
 * succeeds, bumps a counter shared with the other fetches, and the run that reaches totalCount
 * closes the channel.
 */
package app.sync

import android.util.Log
import com.sysalin.tv.core.plugin.resolvePluginSeasonEpisode
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest

class PluginFetchLambda(
    private val isPluginEnabled: Boolean,
    private val repository: StreamRepositoryImpl,
    private val videoId: String,
    private val contentType: String,
    private val seasonHint: Int?,
    private val episodeHint: Int?,
    private val awaitSettledPluginResults: Boolean,
    private val completedCount: AtomicInteger,
    private val totalCount: Int,
    private val resultChannel: Channel<Unit>,
    private val sourceName: String,
    private val forceRefresh: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            // A disabled plugin still passes through finally, so it counts as completed.
            if (!isPluginEnabled) return
            val tmdbId = repository.tmdbService.resolveTmdbId(videoId, contentType, null)
            Log.d(
                "StreamRepositoryImpl",
                "Video ID: $videoId -> TMDB ID: $tmdbId (type: $contentType)",
            )
            // No matching plugin ends the run early; it is still counted.
            val request = repository.findPlugin(tmdbId, contentType, videoId) ?: return
            val contentIds = resolvePluginSeasonEpisode(videoId, seasonHint, episodeHint)
            val sendToChannel = IssueSendLambda(
                repository = repository,
                request = request,
                season = contentIds.first,
                episode = contentIds.second,
                sourceName = sourceName,
                forceRefresh = forceRefresh,
                resultChannel = resultChannel,
            )
            // With settled results wanted the send runs once directly; otherwise it runs from the
            // latest sourceFlow value, and first() stops collecting after the first value the
            // transform emits.
            if (awaitSettledPluginResults) {
                sendToChannel.invoke()
            } else {
                repository.sourceFlow
                    .transformLatest(BooleanFlowCollector(sendToChannel))
                    .first()
            }
        } catch (e: Exception) {
            // Cancellation is passed on rather than logged as a plugin failure.
            if (e is CancellationException) throw e
            Log.e("StreamRepositoryImpl", "Plugin execution failed: ${e.message}")
        } finally {
            // The last finished plugin closes the shared result channel
            if (completedCount.incrementAndGet() >= totalCount) {
                // With totalCount 3, the completions see 1, 2 and 3, so only the third one closes
                // the channel.
                resultChannel.close()
            }
        }
    }
}
