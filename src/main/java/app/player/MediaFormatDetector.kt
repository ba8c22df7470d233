package app.player

import androidx.media3.common.MimeTypes
import app.async.AppHelpers
import java.util.Locale

/**
 * Tells a stream's format (a MIME type the player opens it as) from what a probe of it returns
 * (UrlMetaResolver): its URL, its response headers and its first bytes. The URL and type rules are
 * PlayerMediaSourceFactory.resolveMimeType's.
 */
object MediaFormatDetector {
    /** The caller's headers with names and values trimmed and empty ones dropped (and Range, which the probe sets itself). */
    fun normalizeHeaders(headers: Map<String, String>): Map<String, String> = AppHelpers.sanitizeHeaders(headers).orEmpty()

    /** By the extension of the URL's path. */
    fun formatFromUrl(url: String): String? = PlayerMediaSourceFactory.resolveMimeType(url, null, emptyMap())

    /** By a Content-Type naming an adaptive or container type. */
    fun formatFromContentType(contentType: String?): String? =
        contentType?.let { PlayerMediaSourceFactory.resolveMimeType("", null, mapOf("Content-Type" to it)) }

    /** By the file name a Content-Disposition header gives. */
    fun formatFromHeaders(headers: Map<String, String>): String? {
        val disposition = headers.entries.firstOrNull { it.key.equals("Content-Disposition", ignoreCase = true) }?.value ?: return null
        val name = Regex("filename\\*?=(?:UTF-8'')?\"?([^\";]+)", RegexOption.IGNORE_CASE).find(disposition)?.groupValues?.get(1) ?: return null
        return PlayerMediaSourceFactory.resolveMimeType("", name, emptyMap())
    }

    /** By the first bytes, where they are text: an HLS playlist, a DASH or Smooth Streaming manifest. */
    fun formatFromContent(preview: String?): String? {
        val head = preview?.trimStart() ?: return null
        return when {
            head.startsWith("#EXTM3U") -> MimeTypes.APPLICATION_M3U8
            head.contains("<MPD", ignoreCase = true) -> MimeTypes.APPLICATION_MPD
            head.contains("<SmoothStreamingMedia", ignoreCase = true) -> MimeTypes.APPLICATION_SS
            else -> null
        }
    }

    /** A last guess from a format's name anywhere in the URL (a query parameter, a path segment). */
    fun guessFormatFromUrl(url: String): String? {
        val lower = url.lowercase(Locale.ROOT)
        return when {
            "m3u8" in lower || "/hls" in lower -> MimeTypes.APPLICATION_M3U8
            "mpd" in lower || "/dash" in lower -> MimeTypes.APPLICATION_MPD
            "mkv" in lower || "matroska" in lower -> MimeTypes.VIDEO_MATROSKA
            "mp4" in lower -> MimeTypes.VIDEO_MP4
            else -> null
        }
    }
}
