package app.player

import java.net.URI

/** The host of a stream URL as the player's logs name it. */
object HostUtils {
    /** The URL's host, or the URL itself where it has none. */
    fun hostOf(url: String): String = runCatching { URI(url).host }.getOrNull() ?: url
}
