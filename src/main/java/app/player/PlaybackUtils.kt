/*
 * Extension functions on the player view model that run playback through media-server sessions
 * held by serverPlayback, with activeSessionKey naming the current one. resolveStreamSource
 * registers a session for a stream that carries a server target and moves the stream onto the
 * session's address. applyResolvedSource points the player at a session and reopens it at a given
 * position. Other steps look up the active session to label it, read its subtitle tracks, restart
 * direct play or prefer the server's watch state over local progress.
 */
package app.player

import android.widget.Toast
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.ProxyHeaders
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.enabledAddons
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.sync5.PlayMethod
import app.sync5.ServerErrors
import app.sync5.ServerPlaybackSession
import java.util.concurrent.CancellationException

/** Switches playback to a resolved server session and resumes at [displayStartPositionMs]. */
// The session's URL and headers play from there, and its subtitles are offered with the others.
private fun PlayerViewModel.applyResolvedSource(playback: ServerPlaybackSession, displayStartPositionMs: Long) {
    val url = playback.url
    // The session URL becomes the key that every later serverPlayback lookup in these functions
    // passes.
    activeSessionKey = url
    // currentStreamUrl takes the split request's URL, while the pending state below records
    // playback.url itself.
    val request = PlayerMediaSourceFactory.splitStreamRequest(url, playback.headers)
    currentStreamUrl = request.url
    requestHeaders = request.headers
    mimeType = PlayerMediaSourceFactory.resolveMimeType(request.url, filename, emptyMap())
    // The session's subtitles take the place of an earlier session's among those offered.
    fetchedSubtitles = fetchedSubtitles.filterNot { it.id.startsWith("server:") } + playback.subtitles.map { it.asStreamSubtitle() }
    _setPendingSeekMs.update { state ->
        state.copy(streamUrl = playback.url, addonSubtitles = filterSubtitlesByLanguage(fetchedSubtitles))
    }
    reopenStream(displayStartPositionMs, userPaused)
}

fun PlayerViewModel.hasSelectableTracks(): Boolean {
    // Direct-play sessions are ignored, so this is true only for a direct-stream or transcode
    // session with a selected subtitle track, and false with no session.
    val playbackInfo = serverPlayback.getSession(activeSessionKey)?.takeIf { it.playMethod != PlayMethod.DIRECT_PLAY }
    return (playbackInfo?.subtitleTracks.orEmpty()).any { track -> track.selected }
}

fun PlayerViewModel.isSourceCached(): Boolean = serverPlayback.hasSession(activeSessionKey)

private suspend fun PlayerViewModel.resolveWatchProgress(progress: WatchProgress?): WatchProgress? {
    // Without a session for the active key, local progress is returned unchanged.
    if (!isSourceCached()) return progress
    val snapshot = try {
        // A timeout after 2 seconds or any failure yields null, but cancellation is rethrown so
        // the calling coroutine still stops.
        withTimeoutOrNull(2_000) { serverPlayback.getUserState(activeSessionKey) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
    if (snapshot == null) return progress
    // The remote time counts only when it is set, the item is not marked played, and position and
    // duration are both above zero; a position of 0 keeps local progress.
    val remotePlaybackAt = snapshot
        .takeIf { it.lastPlayedEpochMs != null }
        ?.takeUnless { it.played || it.positionMs <= 0L || it.durationMs <= 0L }
        ?.lastPlayedEpochMs
    // Local progress wins on a tie or when newer; local lastWatched 1000 against remote 900
    // returns local unchanged.
    if (remotePlaybackAt == null || (progress != null && progress.lastWatched >= remotePlaybackAt)) {
        return progress
    }
    val currentContentId = contentId
    // Without a content id nothing is built; otherwise local progress, or a fresh zeroed one typed
    // "movie" by default, takes the server's position, duration and time, with the percent
    // cleared.
    return if (currentContentId == null) progress
    else (progress ?: buildWatchProgress(currentContentId, contentType ?: "movie", 0L, 0L, 0L))
        .copy(
            position = snapshot.positionMs,
            duration = snapshot.durationMs,
            lastWatched = remotePlaybackAt,
            progressPercent = null,
        )
}

fun PlayerViewModel.clearPendingSource() {
    // A pending session is released in preference to the active one, and the pending key is then
    // dropped.
    serverPlayback.releaseSession(pendingSessionKey ?: activeSessionKey)
    pendingSessionKey = null
}

fun PlayerViewModel.buildPlaybackLabel(): String? {
        val player = serverPlayback.getSession(activeSessionKey) ?: return null
        val label = appContext.getString(
            when (player.playMethod) {
                PlayMethod.DIRECT_PLAY -> R.string.servers_play_method_direct_play
                PlayMethod.DIRECT_STREAM -> R.string.servers_play_method_direct_stream
                PlayMethod.TRANSCODE -> R.string.servers_play_method_transcode
            },
        )
        val reasons = player.transcodeReasons.joinToString(", ") { reason -> reason.toString() }
        // Transcode reasons follow the method name after a middle dot, comma-separated; with none
        // the name stands alone.
        return if (reasons.isEmpty()) label else "$label · $reasons"
    }

internal suspend fun PlayerViewModel.getEnabledAddons(videoId: String): List<Addon> =
    if (serverStreams.isServerVideoId(videoId)) emptyList()
    else addonRepository.installedAddons.first().enabledAddons()

private suspend fun PlayerViewModel.resolveStreamSource(stream: Stream): Stream? {
    // A stream without a server target passes through as it is; null means registration failed and
    // a toast was shown.
    val payload = stream.serverTarget ?: return stream
    val playback = serverPlayback.registerOrToast(appContext, payload) ?: return null
    // The session's subtitles come before the stream's own.
    return stream.onSession(playback).copy(subtitles = playback.subtitles.map { it.asStreamSubtitle() } + stream.subtitles)
}

/** Registers a media server's session for [target]; null, after a toast, when the server refuses. */
internal suspend fun app.sync5.PlaybackManager.registerOrToast(
    context: android.content.Context,
    target: app.sync5.ServerPlaybackTarget,
): ServerPlaybackSession? = try {
    register(target)
} catch (e: CancellationException) {
    // Cancellation is rethrown so it shows no toast and still ends the coroutine.
    throw e
} catch (e: Exception) {
    Toast.makeText(context, context.getString(ServerErrors.errorMessageRes(e)), Toast.LENGTH_SHORT).show()
    null
}

/** This stream played through [playback]: the session's address and headers in place of its own. */
internal fun Stream.onSession(playback: ServerPlaybackSession): Stream {
    // Missing hints become empty ones so the headers can be set; an empty header map yields no
    // proxy headers rather than an empty set.
    val hints = behaviorHints ?: StreamBehaviorHints(null, null, null, null)
    return copy(
        url = playback.url,
        behaviorHints = hints.copy(
            proxyHeaders = playback.headers.takeIf { it.isNotEmpty() }?.let { ProxyHeaders(it, null) },
        ),
    )
}

// A media server's subtitle of the session, as a subtitle that comes with the stream.
private fun app.sync.SubtitleVariant.asStreamSubtitle(): com.sysalin.tv.domain.model.Subtitle =
    com.sysalin.tv.domain.model.Subtitle("server:$index", url, language.orEmpty(), title.orEmpty(), null, fromStream = true)

fun PlayerViewModel.startDirectPlayback(): Boolean {
    val currentKey = activeSessionKey
    // True only with an active key whose session plays directly.
    val isDirectPlay = currentKey?.let { serverPlayback.getSession(it)?.playMethod == PlayMethod.DIRECT_PLAY } == true
    if (!isDirectPlay) return false
    val position = playbackTimeline.value.currentPosition
    // Any earlier seek job is cancelled so that only one restart, from the current timeline
    // position, runs.
    seekJob?.cancel()
    seekJob = scope.launch { startStreamPlayback(currentKey, position) }
    return true
}

/** The calls the player's other files make on this file's server-playback steps, by the view model. */
object PlaybackUtils {
    fun applyResolvedSource(viewModel: PlayerViewModel, playback: ServerPlaybackSession, displayStartPositionMs: Long) =
        viewModel.applyResolvedSource(playback, displayStartPositionMs)
    fun isSourceCached(viewModel: PlayerViewModel): Boolean = viewModel.isSourceCached()
    suspend fun resolveWatchProgress(viewModel: PlayerViewModel, progress: WatchProgress?) = viewModel.resolveWatchProgress(progress)
    suspend fun resolveStreamSource(viewModel: PlayerViewModel, stream: Stream) = viewModel.resolveStreamSource(stream)
    fun startDirectPlayback(viewModel: PlayerViewModel): Boolean = viewModel.startDirectPlayback()
}
