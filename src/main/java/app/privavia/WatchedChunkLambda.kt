package app.privavia

import app.tracking.MediaType2
import app.tracking.SyncResult
import app.tracking.TrackingHistoryItem
import app.util2.toExternalIdsOrNull
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put

/**
 * Sends one chunk of [WatchedSyncer.syncWatchedInChunks] to the account's watched history: watched
 * titles with their watch time (POST /sync/watched), or, when [remove] is set, titles taken out of
 * it (POST /sync/watched/remove). Films go under "movies", episodes under "episodes" with their
 * show's ids, season and number, the shape the /sync/watched pages are read in. A refused chunk
 * throws; a sent one counts every item as synced.
 */
internal class WatchedChunkLambda(
    private val syncer: WatchedSyncer,
    private val chunk: List<TrackingHistoryItem>,
    private val remove: Boolean,
    private val account: AccountScope,
    private val continuation: Continuation<*>?,
) : suspend () -> SyncResult {
    private val json = Json { explicitNulls = false }

    override suspend fun invoke(): SyncResult {
        val (movies, episodes) = chunk.partition { it.media.kind == MediaType2.MOVIE || it.media.episode == null }
        val body = buildJsonObject {
            put("movies", buildJsonArray { movies.forEach { add(entry(it, "movie")) } })
            put("episodes", buildJsonArray { episodes.forEach { add(entry(it, "show")) } })
        }
        syncer.apiClient.post(if (remove) "/sync/watched/remove" else "/sync/watched", body.toString(), account)
        return SyncResult(pushed = chunk.size)
    }

    private fun entry(item: TrackingHistoryItem, key: String): JsonObject = buildJsonObject {
        put(key, buildJsonObject { put("ids", json.encodeToJsonElement(item.media.ids.toExternalIdsOrNull() ?: ContentIds())) })
        item.media.episode?.takeIf { key == "show" }?.let { episode ->
            put("episode", buildJsonObject {
                put("season", episode.season)
                put("number", episode.number)
            })
        }
        item.watchedAtEpochMs?.let { put("watched_at", Instant.ofEpochMilli(it).toString()) }
    }
}
