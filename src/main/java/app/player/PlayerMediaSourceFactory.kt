package app.player

import android.content.Context
import androidx.media3.common.MimeTypes
import app.async.AppHelpers
import java.net.URLDecoder
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Builds what the player loads a stream with: the URL and headers to request, the MIME type to
 * play it as, and the state of the on-disk media cache it reads through.
 */
class PlayerMediaSourceFactory(val context: Context) {
    /** Called when the media cache changes state for this player. */
    var onCacheEvent: (() -> Unit)? = null

    /** Whether video-on-demand caching is on for this player; no cache is attached until a data source sets one. */
    var vodCacheEnabled: Boolean = false

    /** Whether the player is reading through the cache now. */
    var isActive: Boolean = false

    /** One line on the cache for the playback report. */
    fun cacheSummary(context: Context): String =
        "vodCache=${if (vodCacheEnabled) "on" else "off"} active=$isActive ${cacheStats()}"

    companion object {
        /** The cache-statistics listener of the open player; one slot shared by every player. */
        @Volatile
        var statsListener: (() -> Unit)? = null

        @Volatile
        var cacheTrimJob: Job? = null

        val cacheScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        @Volatile
        private var cacheHits: Long = 0L

        @Volatile
        private var cacheMisses: Long = 0L

        fun cacheStats(): String = "hits=$cacheHits misses=$cacheMisses"

        /** Trims the media cache to its size limit; with no cache attached there is nothing to trim. */
        suspend fun trimCache() {
            statsListener?.invoke()
        }

        /**
         * Keys and values are trimmed; entries with a blank key or value are dropped, and so is
         * Range in any letter case, since the player sets its own ranges (AppHelpers.sanitizeHeaders).
         */
        fun sanitizeHeaders(headers: Map<String, String>): Map<String, String> = AppHelpers.sanitizeHeaders(headers).orEmpty()

        /**
         * A stream URL may carry its headers after a "|", as "url|Name=value&Name=value". The URL
         * before the "|" is requested; its headers join the given ones and win over them.
         */
        fun splitStreamRequest(url: String, headers: Map<String, String>): NormalizedPlaybackRequest {
            val bar = url.indexOf('|')
            if (bar < 0) return NormalizedPlaybackRequest(url, headers)
            val inline = url.substring(bar + 1).split("&").mapNotNull { pair ->
                val parts = pair.split("=", limit = 2)
                if (parts.size == 2) {
                    runCatching { URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts[1], "UTF-8") }.getOrNull()
                } else {
                    null
                }
            }.toMap()
            return NormalizedPlaybackRequest(url.substring(0, bar), sanitizeHeaders(headers + inline))
        }

        /**
         * The MIME type to play a stream as: from the response's Content-Type when it names an
         * adaptive or container type, else from the URL path's or the filename's extension; null
         * when none tells, and the player then sniffs the content.
         */
        fun resolveMimeType(url: String, filename: String?, responseHeaders: Map<String, String>): String? {
            val contentType = responseHeaders.entries
                .firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }
                ?.value?.substringBefore(';')?.trim()?.lowercase(Locale.ROOT)
            when (contentType) {
                "application/vnd.apple.mpegurl", "application/x-mpegurl", "audio/mpegurl" -> return MimeTypes.APPLICATION_M3U8
                "application/dash+xml" -> return MimeTypes.APPLICATION_MPD
                "video/mp4", "video/x-matroska", "video/webm", "video/mp2t" -> return contentType.let { mimeForExtension(it.substringAfter('/')) ?: it }
            }
            val path = url.substringBefore('?').substringBefore('#')
            return mimeForExtension(path.substringAfterLast('/').substringAfterLast('.', ""))
                ?: filename?.let { mimeForExtension(it.substringAfterLast('.', "")) }
        }

        private fun mimeForExtension(extension: String): String? = when (extension.lowercase(Locale.ROOT)) {
            "m3u8", "m3u" -> MimeTypes.APPLICATION_M3U8
            "mpd" -> MimeTypes.APPLICATION_MPD
            "ism", "isml" -> MimeTypes.APPLICATION_SS
            "mp4", "m4v" -> MimeTypes.VIDEO_MP4
            "mkv", "x-matroska" -> MimeTypes.VIDEO_MATROSKA
            "webm" -> MimeTypes.VIDEO_WEBM
            "ts", "mp2t" -> MimeTypes.VIDEO_MP2T
            else -> null
        }
    }
}
