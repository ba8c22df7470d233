package mediabrowser

import java.net.URLEncoder

/** Encodes one path segment of a media-server endpoint (an item id), spaces as %20. */
object PathEncoder {
    fun encode(segment: String): String = URLEncoder.encode(segment, "UTF-8").replace("+", "%20")
}
