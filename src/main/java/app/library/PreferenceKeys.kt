package app.library

import com.sysalin.tv.data.remote.dto.MetaTrailerDto
import com.sysalin.tv.data.remote.dto.MetaTrailerStreamDto
import com.sysalin.tv.domain.model.MetaTrailer
import app.tracking.TrackingScrobbleEvent
import componentmanager.Marker

/**
 * Base of the navigation route objects (Detail, CatalogSeeAll, TmdbEntityUrls), with shared
 * helpers in its companion.
 */
abstract class PreferenceKeys {
    companion object {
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
