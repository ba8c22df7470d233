/*
 * Ties an ExoPlayer to the host lifecycle. On resume it loads media only if the player has none,
 * merging a separate audio URI with the video URI when both are set, and then prepares and starts
 * playback. On pause or stop it halts playback and clears all media items, so the next resume
 * rebuilds the source from the current URI states.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import app.content.DataSourceFactory

internal class PlayerLifecycleObserver(
    private val player: ExoPlayer,
    private val shouldPlay: MutableState<Boolean>,
    private val firstUri: MutableState<String?>,
    private val secondUri: MutableState<String?>
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val player = this.player

        // The ordinals follow Lifecycle.Event: 2 is ON_RESUME, 3 is ON_PAUSE and 4 is ON_STOP,
        // while create, start, destroy and any are ignored.
        when (event.ordinal) {
            2 -> {
                if (shouldPlay.value) {
                    val videoUrl = firstUri.value
                    if (videoUrl != null && !videoUrl.isBlank()) {

                        // Checking for a current item stops an already loaded source from being
                        // replaced on every resume. After a pause or stop, clearMediaItems leaves
                        // the player empty, so a new source is built here.
                        if (player.getCurrentMediaItem() == null) {
                            val audioUrl = secondUri.value

                            // When both URIs are set, MergingMediaSource plays the two sources as
                            // one timeline, for example a video-only stream with a separate audio
                            // stream.
                            if (audioUrl != null && !audioUrl.isBlank()) {
                                val factory = DefaultMediaSourceFactory(DataSourceFactory())

                                val videoSource: MediaSource =
                                    factory.createMediaSource(MediaItem.fromUri(firstUri.value!!))

                                val audioSource: MediaSource =
                                    factory.createMediaSource(MediaItem.fromUri(secondUri.value!!))

                                player.setMediaSource(
                                    MergingMediaSource(videoSource, audioSource)
                                )

                            } else {
                                player.setMediaItem(
                                    MediaItem.fromUri(firstUri.value!!)
                                )
                            }

                            player.prepare()
                        }

                        // Play-when-ready is set even when media was already present, which
                        // resumes it.
                        player.setPlayWhenReady(true)
                    }
                }
                return
            }

            3, 4 -> {
                player.setPlayWhenReady(false)
                player.pause()
                player.stop()
                player.clearMediaItems()
                return
            }
        }
    }
}
