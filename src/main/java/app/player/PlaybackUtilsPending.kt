/*
 * Connects the player to server playback sessions. syncPlaybackState follows the active session
 * key: when the key changes, it loads that session's audio and subtitle tracks into state and may
 * switch to a preferred audio language. On every call it reports where playback stands. Track
 * changes go through launchWithError, which asks the server for a new session, applies it at the
 * position captured when asked, and shows a toast on failure. Two lookups give stream keys and a
 * cached IMDb id.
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

/**
 * pendingPreference replaces trackPreference only when set. The server is asked for subtitle track
 * -1 as given.
 */
fun PlayerViewModel.selectSubtitleFallback() {
    val fallbackPreference = pendingPreference
    trackPreference = fallbackPreference ?: trackPreference
    launchWithError(R.string.servers_subtitle_switch_failed) { key ->
        serverPlayback.selectSubtitleTrack(key, -1)
    }
}

fun PlayerViewModel.syncPlaybackState() {
    val currentKey = activeSessionKey
    // Work happens only when the key changes. The old pending session is released first, and the
    // new key is kept only if the server holds a session for it, otherwise null.
    if (currentKey != pendingSessionKey) {
        serverPlayback.releaseSession(pendingSessionKey)
        pendingSessionKey = currentKey.takeIf { serverPlayback.hasSession(it) }
        val servedPlaybackInfo = serverPlayback.getSession(pendingSessionKey)
        // Audio tracks are listed only for a session that is not direct play and has at least two
        // tracks, so a single-track session gives an empty list. Subtitles need only a session
        // that is not direct play.
        val audioTracks = servedPlaybackInfo
            ?.takeIf { it.playMethod != PlayMethod.DIRECT_PLAY && it.audioTracks.size >= 2 }
            ?.audioTracks
            .orEmpty()
            .map { track ->
                TrackInfo(
                    index = track.index,
                    name = track.label,
                    language = track.language,
                    isSelected = track.selected,
                )
            }
        val subtitleTracks = (serverPlayback.getSession(pendingSessionKey)?.takeIf {
                it.playMethod != PlayMethod.DIRECT_PLAY
            }?.subtitleTracks.orEmpty()).map { track ->
            TrackInfo(
                index = track.index,
                name = track.label,
                language = track.language,
                isSelected = track.selected,
            )
        }
        // isRetrying stays true while a session is held.
        _setPendingSeekMs.update {
            it.copy(
                audioTracks = audioTracks,
                subtitles = subtitleTracks,
                isRetrying = pendingSessionKey != null,
            )
        }
        // Unless the user picked an audio track, switch to the first track matching a preferred language.
        if (!audioOverridden) {
            // Preferred languages are tried in order: with [de, en] and tracks en and de, the de
            // track wins. The switch happens only if that track isn't already selected.
            val preferred = preferredAudioLanguages.firstNotNullOfOrNull { lang ->
                audioTracks.firstOrNull { AppLocale.languageMatches(it.language, lang) }
            }
            if (preferred != null && !preferred.isSelected) {
                switchAudioTrack(preferred.index)
            }
        }
    }

    // Reported on every call, whether or not the key changed, using the timeline's position.
    val state = _setPendingSeekMs.value
    serverPlayback.reportProgress(pendingSessionKey, playbackTimeline.value.currentPosition, state.isPlaying, state.isBuffering, state.isFinished)
}

/** Runs a server track change for the current session and resumes at the current position. */
private fun PlayerViewModel.launchWithError(
    messageResId: Int,
    action: suspend (String?) -> ServerPlaybackSession?,
) {
    // Key and position are captured before launching, so the new session resumes where playback
    // stood when asked.
    val source = activeSessionKey
    val positionMs = playbackTimeline.value.currentPosition
    scope.launch {
        try {
            // A null session applies nothing and shows no message.
            val playback = action(source) ?: return@launch
            applyResolvedSource(playback, positionMs)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception shows a short toast of messageResId.
            Toast.makeText(appContext, appContext.getString(messageResId), Toast.LENGTH_SHORT).show()
        }
    }
}

fun PlayerViewModel.selectAudioOverride(index: Int) {
    // Marks the choice as the user's, so syncPlaybackState no longer switches audio by preferred
    // language.
    audioOverridden = true
    switchAudioTrack(index)
}

private fun PlayerViewModel.switchAudioTrack(index: Int) {
    val current = _setPendingSeekMs.value.audioTracks
    // No request is made when that index is already selected.
    if (current.any { it.isSelected && it.index == index }) return
    launchWithError(R.string.servers_audio_switch_failed) { key ->
        serverPlayback.selectAudioTrack(key, index)
    }
}

fun PlayerViewModel.switchSubtitleTrack(index: Int) {
    val current = _setPendingSeekMs.value.subtitles
    if (current.any { it.isSelected && it.index == index }) return
    prepareSubtitleSwitch()
    // Marks the override, clears the preferred subtitle language and drops the pending index, so
    // automatic subtitle choice doesn't reapply them.
    subtitleOverridden = true
    trackPreference = trackPreference?.copy(subtitleLanguage = null)
    pendingSubtitleIndex = null
    launchWithError(R.string.servers_subtitle_switch_failed) { key ->
        serverPlayback.selectSubtitleTrack(key, index)
    }
}

/**
 * Resolves without season or episode and not as an initial load, returning each stream's key.
 */
fun PlayerViewModel.collectStreamUrls(type: String, videoId: String): List<String> =
    serverStreams.resolveStreams(type, videoId, season = null, episode = null, isInitialLoad = false).map { stream -> stream.key }

/**
 * Looks up the cached meta under contentType (default "movie") and keeps only a tt-prefixed id,
 * else null.
 */
fun PlayerViewModel.resolveImdbId(contentId: String): String? =
    metaRepository.getCachedMeta(contentType ?: "movie", contentId)?.imdbId?.takeIf { it.startsWith("tt") }
