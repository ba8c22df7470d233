// Stand-in for androidx.media3.exoplayer.ExoPlayer (media3, Android-only; not on Maven Central): keeps its media items and play state, renders nothing.
package androidx.media3.exoplayer

import android.content.Context

interface ExoPlayer {
    var playWhenReady: Boolean

    fun stop()

    fun clearMediaItems()

    class Builder(private val context: Context) {
        fun build(): ExoPlayer = Impl()
    }

    private class Impl : ExoPlayer {
        override var playWhenReady: Boolean = false
        val mediaItems = mutableListOf<Any>()
        var playing = false

        override fun stop() {
            playing = false
        }

        override fun clearMediaItems() {
            mediaItems.clear()
        }
    }
}
