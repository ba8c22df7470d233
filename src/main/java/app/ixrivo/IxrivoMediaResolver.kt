package app.ixrivo

import app.privavia.HttpMethod2
import app.privavia.IxrivoHelpers
import app.tracking.PlayerCommand
import app.tracking.TrackingScrobbleEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Sends one player scrobble to Ixrivo (POST /scrobble/{start|pause|stop} with the body of
 * serializeScrobble) and reads Ixrivo's reply as an [IxrivoScrobbleResult]: its action, the paused
 * session's id, the progress and the media it counted. A stop Ixrivo already counted (409) passes;
 * a refused scrobble throws Ixrivo's reason.
 */
class IxrivoMediaResolver(private val apiClient: ApiClientContext) {
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    suspend fun resolve(command: PlayerCommand, event: TrackingScrobbleEvent): IxrivoScrobbleResult {
        val request = IxrivoApiRequest(
            HttpMethod2.POST, "/scrobble/${command.action}", body = serializeScrobble(event, json),
            scrobbleStopConflictIsSuccess = command == PlayerCommand.STOP,
        )
        val response = apiClient.execute(request, null)
        if (response.status !in 200..299) throw IxrivoHelpers.toRequestException(response, json)
        val reply = runCatching { json.parseToJsonElement(response.body).jsonObject }.getOrNull() ?: JsonObject(emptyMap())
        val sent = json.decodeFromString(IxrivoScrobbleRequestDto.serializer(), request.body)
        fun media(key: String) = reply[key]?.let { json.decodeFromJsonElement(IxrivoMedia.serializer(), it) }
        val (mediaType, media) = media("movie")?.let { MediaType2.MOVIES to it }
            ?: media("anime")?.let { MediaType2.ANIME to it }
            ?: media("show")?.let { MediaType2.SHOWS to it }
            ?: when {
                sent.movie != null -> MediaType2.MOVIES to sent.movie.toMedia()
                sent.anime != null -> MediaType2.ANIME to sent.anime.toMedia()
                else -> MediaType2.SHOWS to (sent.show?.toMedia() ?: IxrivoMedia())
            }
        val episode = reply["episode"]?.let { json.decodeFromJsonElement(IxrivoPlaybackEpisode.serializer(), it) }
            ?: event.media.episode?.let { IxrivoPlaybackEpisode(it.season, it.number, it.title) }
        // A reply without an action (a stop Ixrivo had already counted) is read from the command.
        val outcome = PlaybackStatus.fromWire(reply["action"]?.jsonPrimitive?.contentOrNull) ?: when (command) {
            PlayerCommand.START -> PlaybackStatus.START
            PlayerCommand.PAUSE -> PlaybackStatus.PAUSE
            PlayerCommand.STOP -> PlaybackStatus.SCROBBLE
        }
        return IxrivoScrobbleResult(
            outcome = outcome,
            playbackId = reply["id"]?.jsonPrimitive?.longOrNull,
            progress = reply["progress"]?.jsonPrimitive?.doubleOrNull ?: sent.progress,
            mediaType = mediaType,
            media = media,
            episode = episode,
            watchedAt = reply["watched_at"]?.jsonPrimitive?.contentOrNull,
        )
    }

    private fun IxrivoScrobbleMediaDto.toMedia() = IxrivoMedia(title, year, ids ?: emptyMap())
}
