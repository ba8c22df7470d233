/*
 * Configures an ExoPlayer from visibility and URL inputs. It sets the volume from the mute flag,
 * then either pauses or loads and starts playback. When hidden, it also empties the player after a
 * short wait. When a separate audio URL is given, that track is merged with the video. Both paths
 * set isLoadable to false.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MergingMediaSource
import app.content.DataSourceFactory
import kotlinx.coroutines.delay

suspend fun playerSetup(
    player: ExoPlayer?,
    isMuted: Boolean,
    show: Boolean,
    vUrl: String?,
    aUrl: String?,
    isLoadable: MutableState<Boolean>
) {
    if (player == null) return
    player.volume = if (isMuted) 0f else 1f
    // With show true but vUrl null, the player only pauses and keeps its current items.
    if (!show || vUrl == null) {
        isLoadable.value = false
        player.playWhenReady = false
        delay(150)
        if (!show) {
            player.stop()
            player.clearMediaItems()
        }
    } else {
        isLoadable.value = false
        // A null, empty or whitespace-only audio URL falls back to a single video item.
        if (aUrl.isNullOrBlank()) {
            player.setMediaItem(MediaItem.fromUri(vUrl))
        } else {
            val factory = DefaultMediaSourceFactory(
                DataSourceFactory()
            )
            // MergingMediaSource plays the video and audio sources side by side as one source.
            player.setMediaSource(
                MergingMediaSource(
                    factory.createMediaSource(MediaItem.fromUri(vUrl)),
                    factory.createMediaSource(MediaItem.fromUri(aUrl))
                )
            )
        }
        // prepare comes after the source is set, so it loads that new source.
        player.prepare()
        player.playWhenReady = true
    }
}
