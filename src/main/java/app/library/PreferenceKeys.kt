package app.library

import com.sysalin.tv.data.remote.dto.MetaTrailerDto
import com.sysalin.tv.data.remote.dto.MetaTrailerStreamDto
import com.sysalin.tv.domain.model.MetaTrailer
import app.tracking.TrackingScrobbleEvent
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import app.bellebex.ResolvedStreamLink
import componentmanager.Marker

/**
 * Base of the navigation route objects (Detail, CatalogSeeAll, TmdbEntityUrls), with shared
 * helpers in its companion.
 */
abstract class PreferenceKeys {
    companion object {
        /** DataStore preference keys, under the names stores make them by. */
        @JvmStatic
        fun booleanKey(name: String) = androidx.datastore.preferences.core.booleanPreferencesKey(name)

        @JvmStatic
        fun intKey(name: String) = androidx.datastore.preferences.core.intPreferencesKey(name)

        @JvmStatic
        fun stringKey(name: String) = androidx.datastore.preferences.core.stringPreferencesKey(name)

        /** A string key (PinRepository's JSON map). */
        @JvmStatic
        fun key(name: String) = androidx.datastore.preferences.core.stringPreferencesKey(name)

        /** A long key (ContinueWatchingChannel's channel id). */
        @JvmStatic
        fun createKey(name: String) = androidx.datastore.preferences.core.longPreferencesKey(name)

        /** The value [fraction] of the way from [start] to [stop] (the loading spinner's arc ends). */
        @JvmStatic
        fun lerp(start: Float, stop: Float, fraction: Float): Float = start + (stop - start) * fraction

        /** The app's language override tag; "__UNSET__" (the start value) or blank means none. */
        @JvmStatic
        var languageTag: String = "__UNSET__"

        /** [stream] playing a debrid [link]: its URL, with the link's file name and size where the stream has none. */
        @JvmStatic
        fun playbackUrl(stream: Stream, link: ResolvedStreamLink): Stream {
            val hints = stream.behaviorHints ?: StreamBehaviorHints()
            return stream.copy(
                url = link.url,
                behaviorHints = hints.copy(filename = hints.filename ?: link.filename, videoSize = hints.videoSize ?: link.sizeBytes),
            )
        }

        /** A short SHA-256 digest of an API key, so cache keys tell keys apart without holding them. */
        @JvmStatic
        fun fingerprint(apiKey: String): String =
            java.security.MessageDigest.getInstance("SHA-256").digest(apiKey.toByteArray(Charsets.UTF_8))
                .take(8).joinToString("") { "%02x".format(it) }

        /**
         * The [entryPoint] view of [activity]'s generated component; throws ClassCastException when
         * the component does not serve that entry point.
         */
        @JvmStatic
        fun <T> entryPoint(entryPoint: Class<T>, activity: Any): T =
            entryPoint.cast((activity as Marker).generatedComponent())

        /** A name or a list of names, as addons send director and writer. */
        @JvmStatic
        fun toNameList(value: Any?): List<String> = when (value) {
            is String -> value.split(',').map { it.trim() }.filter { it.isNotEmpty() }
            is List<*> -> value.mapNotNull { (it as? String)?.trim()?.takeIf { s -> s.isNotEmpty() } }
            else -> emptyList()
        }

        /** An addon's "trailers" ({source, type}) then its "trailerStreams" ({ytId, title}), one per YouTube id. */
        @JvmStatic
        fun mergeTrailers(trailers: List<MetaTrailerDto>?, trailerStreams: List<MetaTrailerStreamDto>?): List<MetaTrailer> =
            (trailers.orEmpty().mapNotNull { t -> t.source?.takeIf { it.isNotBlank() }?.let { MetaTrailer(ytId = it, type = t.type) } } +
                trailerStreams.orEmpty().mapNotNull { t -> t.ytId?.takeIf { it.isNotBlank() }?.let { MetaTrailer(ytId = it, name = t.title) } })
                .distinctBy { it.ytId }

        /** One log line's worth of a scrobble event: media key, episode and progress. */
        @JvmStatic
        fun describe(event: TrackingScrobbleEvent): String = buildString {
            append("media=").append(event.media.key)
            event.media.episode?.let { append(" s=").append(it.season).append(" e=").append(it.number) }
            append(" progress=").append(event.progressPercent)
        }

        @JvmStatic
        fun describeScrobbleEvent(event: TrackingScrobbleEvent): String = describe(event)
    }
}
