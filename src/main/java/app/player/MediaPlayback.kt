// Stand-in for app.player.MediaPlayback, the mpv engine's video view (libmpv is native and not served): a plain view that keeps the aspect mode and mpv properties it is given; it decodes and draws nothing.
package app.player

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView

class MediaPlayback(context: Context) : View(context) {
    /** The mpv binding: its properties by name, as the engine would report them. */
    class Mpv {
        val properties = mutableMapOf<String, Any>()

        fun getPropertyString(name: String): String? = properties[name]?.toString()

        fun getPropertyInt(name: String): Int? = (properties[name] as? Number)?.toInt()

        fun getPropertyDouble(name: String): Double? = (properties[name] as? Number)?.toDouble()
    }

    val mpv = Mpv()

    /** True once a file is loaded into the engine. */
    var isLoaded = false

    var mode: OriginalMode = OriginalMode.ORIGINAL
        private set

    fun applyMode(mode: OriginalMode) {
        this.mode = mode
    }

    companion object {
        /** The mpv view laid over [playerView], if one is attached to it. */
        fun findOverlay(playerView: PlayerView): View? = findIn(playerView)

        private fun findIn(group: ViewGroup): View? {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (child is MediaPlayback) return child
                if (child is ViewGroup) findIn(child)?.let { return it }
            }
            return null
        }
    }
}
