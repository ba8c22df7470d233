/*
 * Builds Media3 metadata from PlayerViewModel state and manages the view model's MediaSession.
 * attachMediaSession wraps an ExoPlayer, while startMediaSession builds a SnapshotPlayer when
 * PlaybackGuard reports MPV active. Both release any earlier session first and then push metadata.
 * updateMediaMetadata also writes that metadata into the ExoPlayer's current media item. The
 * fields lc.mediaSession and lc.snapshotPlayer are shared state, and releaseMediaSession clears
 * them together.
 */
package app.player

import android.net.Uri
import android.util.Log
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import app.dispatch.ActionRef
import app.platform.DelegatingAdapter
import java.util.Locale

fun toMediaMetadata(lc: PlayerViewModel): MediaMetadata {
    val uiState = lc.setPendingSeekMs.value
    // Case-insensitive match on "series" or "tv"; a null contentType counts as a movie.
    val isSeries = lc.contentType?.lowercase(Locale.ROOT) in listOf("series", "tv")
    val mediaTitle = uiState.title?.takeIf { it.isNotBlank() } ?: uiState.fallbackTitle
    val mediaArtist = if (isSeries) {
        // Season 2, episode 5 and title "Pilot" give "S2:E5 – Pilot"; without both numbers only
        // the episode title is used, and a blank result becomes null.
        val season = uiState.seasonNumber
        val episode = uiState.episodeNumber
        val et = uiState.episodeTitle?.takeIf { it.isNotBlank() }

        (if (season != null && episode != null) {
            "S$season:E$episode" + (et?.let { " – $it" } ?: "")
        } else {
            et.orEmpty()
        }).takeIf { it.isNotBlank() }
    } else {
        uiState.artist
    }
    // Artwork prefers getUiStateFlow and falls back to fallbackArtworkUrl, skipping blank strings.
    val cover = lc.getUiStateFlow?.takeIf { it.isNotBlank() }
        ?: lc.fallbackArtworkUrl?.takeIf { it.isNotBlank() }

    // A string that fails to parse leaves the artwork unset instead of throwing.
    val cover2 =  cover?.let {
        runCatching { Uri.parse(it) }.getOrNull()
    }

    return MediaMetadata.Builder().setTitle(mediaTitle).setArtist(mediaArtist).setArtworkUri(cover2)
        .setMediaType(if (isSeries) MediaMetadata.MEDIA_TYPE_TV_SHOW
            else MediaMetadata.MEDIA_TYPE_MOVIE).build()
}

fun attachMediaSession(lc: PlayerViewModel, player: ExoPlayer) {
    // Releasing first keeps an earlier session or snapshot player from staying alive beside the
    // new one.
    releaseMediaSession(lc)

    // If the player cannot advertise a session, mediaSession stays null after the release above.
    if (player.canAdvertiseSession()) {
        lc.mediaSession = MediaSession.Builder(
            lc.appContext, BufferedPercentagePlayer(player)
        ).build()

        updateMediaMetadata(lc)
    }
}

fun startMediaSession(lc: PlayerViewModel) {
    runCatching {
        // Bail out unless MPV is active, the model is live, and a stream URL and non-blank id
        // exist.
        if (
            !PlaybackGuard.isMpvActive(lc) || lc.isReleased || lc.streamUrl == null || lc.streamId.isBlank()
        ) {
            return
        }

        // An existing session only needs its snapshot refreshed, not rebuilding.
        if (lc.mediaSession != null && lc.snapshotPlayer != null) {
            lc.snapshotPlayer?.refreshState()
            return
        }

        releaseMediaSession(lc)

        val player = SnapshotPlayer(
        ActionRef(lc), DelegatingAdapter(lc, 1)
        ).also {
            lc.snapshotPlayer = it
        }

        lc.mediaSession = MediaSession.Builder(
            lc.appContext, player
        ).build()

        updateMediaMetadata(lc)
    }.onFailure {
        // Any failure during setup clears partly built state.
        releaseMediaSession(lc)
        Log.w(
            "PlayerViewModel", "Failed to install MPV MediaSession", it
        )
    }
}

fun releaseMediaSession(lc: PlayerViewModel) {
    // Each release is guarded separately, so one throwing still lets both fields be nulled.
    runCatching { lc.mediaSession?.release() }
    lc.mediaSession = null
    runCatching { lc.snapshotPlayer?.release() }
    lc.snapshotPlayer = null
}

fun updateMediaMetadata(lc: PlayerViewModel) {
    // Does nothing when no session exists.
    lc.mediaSession?.let {
        val metadata = toMediaMetadata(lc)

        try {
            // A null or blank hash keeps the item's current media id.
            val mediaId = lc.setVideoHash?.takeIf { it.isNotBlank() }
            lc.exoPlayer?.let { player ->
                player.currentMediaItem?.let { currentItem ->
                    val updatedItem = currentItem.buildUpon().apply {
                        if (mediaId != null) setMediaId(mediaId)
                    }
                        .setMediaMetadata(metadata)
                        .build()
                    // Replacing the item at its own index applies the new metadata.
                    player.replaceMediaItem(player.currentMediaItemIndex, updatedItem)
                }
            }

            lc.snapshotPlayer?.refreshState()
            Log.d(
                "PlayerViewModel",
                "MediaSession metadata updated: title=${metadata.title}, " +
                        "artist=${metadata.artist}, mediaId=$mediaId, artworkUri=${metadata.artworkUri}",
            )
        } catch (e: Exception) {
            Log.w("PlayerViewModel", "Failed to update MediaSession metadata", e)
        }
    }
}
