/*
 * Static helpers for matching media across id schemes, for keeping index multimaps, and for
 * wrapping a few Android calls. Content id strings go through parseContentIds into
 * ParsedContentIds. toTraktIds and hasAnyId then decide whether an id is usable, and formatTraktId
 * and resolveContentId turn ids back into "tt…", "tmdb:N" or trakt strings. The three multimap
 * helpers store one IntArray per key and replace it with a new array on every change, so callers
 * must read the map again after each call. No function keeps state, and each is @JvmStatic so Java
 * can call it on the class.
 */
package app.match

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.MimeTypeMap



import app.sync.ParsedContentIds

import app.ixrivo.WatchStatus
import app.tracking.TrackingExternalIds
import ixrivo.MediaIdentity
import ixrivo.MetaRepository
import ixrivo.media



import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto




import java.time.Instant

























abstract class AppHelpers {

    companion object {
        @JvmStatic
        fun idToString(dto: TraktIdsDto?): String = formatTraktId(null, dto)

        @JvmStatic
        fun formatTraktId(imdb: String?, ids: TraktIdsDto?): String {
            val resolvedImdb = ids?.imdb?.takeIf { it.isNotBlank() }
            if (!resolvedImdb.isNullOrBlank()) return resolvedImdb
            ids?.tmdb?.let { return "tmdb:$it" }
            ids?.trakt?.let { return "trakt:$it" }
            return imdb?.takeIf { it.isNotBlank() } ?: ""
        }

        @JvmStatic
        fun sanitizeCode(input: String): String =
            input.uppercase().filter { it in "ABCDEFGHJKLMNPQRSTUVWXYZ23456789" }

        @JvmStatic
        fun normalizeDuration(seconds: Int): Int =
            if (seconds == 86400) 604800 else seconds

        @JvmStatic
        fun resolveContentId(contentId: String, selected: String?): String {
            val rawIds = parseContentIds(contentId)
            // An id that already parses to a trakt, imdb or tmdb id is kept as given. A "ixrivo:"
            // id never counts here, because toTraktIds carries no ixrivo field.
            if (hasAnyId(toTraktIds(rawIds))) return contentId

            // Without a different, non-blank selection, there is nothing better to switch to.
            if (selected.isNullOrBlank() || selected == contentId) return contentId

            val selectedIds = parseContentIds(selected)
            // A selection that yields no usable id leaves the original id in place.
            if (!hasAnyId(toTraktIds(selectedIds))) return contentId

            selectedIds.imdb?.takeIf { it.isNotBlank() }?.let { return it }
            selectedIds.tmdb?.let { return "tmdb:$it" }
            // The trakt id is returned as a bare number, and parseContentIds reads that back as
            // trakt through its fallback branch.
            selectedIds.trakt?.let { return it.toString() }
            return contentId
        }

        @JvmStatic
        fun parseContentIds(raw: String?): ParsedContentIds {
            if (raw.isNullOrBlank()) return ParsedContentIds()
            val value = raw.trim()
            return when {
                value.startsWith("tt") -> ParsedContentIds(imdb = value.substringBefore(':'))
                value.startsWith("tmdb:", ignoreCase = true) ->
                    ParsedContentIds(tmdb = value.substringAfter(':').toIntOrNull())

                value.startsWith("trakt:", ignoreCase = true) ->
                    ParsedContentIds(trakt = value.substringAfter(':').toIntOrNull())

                value.startsWith("ixrivo:", ignoreCase = true) ->
                    ParsedContentIds(ixrivo = value.substringAfter(':').toLongOrNull())

                else -> value.substringBefore(':').toIntOrNull()?.let { ParsedContentIds(trakt = it) }
                    ?: ParsedContentIds()
            }
        }

        @JvmStatic
        fun parseTimestampMillis(raw: String?): Long {
            if (raw.isNullOrBlank()) return System.currentTimeMillis()
            return try {
                Instant.parse(raw).toEpochMilli()
            } catch (e: Throwable) {
                System.currentTimeMillis()
            }
        }

        @JvmStatic
        fun toTraktIds(ids: ParsedContentIds): TraktIdsDto =
            TraktIdsDto(trakt = ids.trakt, imdb = ids.imdb, tmdb = ids.tmdb)

        @JvmStatic
        fun hasAnyId(ids: TraktIdsDto): Boolean =
            ids.trakt != null ||
                !ids.imdb.isNullOrBlank() ||
                ids.tmdb != null ||
                ids.tvdb != null ||
                !ids.slug.isNullOrBlank()

        @JvmStatic
        fun matchesContent(
            item: MetaRepository,
            contentId: String,
            parsedContentIds: TrackingExternalIds,
            title: String?
        ): Boolean {
            // An item without media never matches. Otherwise a case-insensitive tracking id
            // against the title or content id match wins first, and external ids are compared
            // last.
            val media = item.media() ?: return false
            if (MediaIdentity.trackingId(media)?.equals(title, ignoreCase = true) == true ||
                MediaIdentity.contentId(media).equals(contentId, ignoreCase = true)
            ) return true
            return MediaIdentity.matchesAny(parsedContentIds, MediaIdentity.externalIds(media))
        }

        @JvmStatic
        fun isInactiveStatus(status: WatchStatus): Boolean =
            status == WatchStatus.ON_HOLD || status == WatchStatus.DROPPED

        @JvmStatic
        fun readParcelable(string: Parcel, classLoader: Parcelable.Creator<*>): Any? =
            if (string.readInt() != 0) classLoader.createFromParcel(string) else null

        @JvmStatic
        fun dispatchNestedFling(
            set: ViewParent,
            map: ViewGroup,
            h: Float,
            entry: Float,
            c: Boolean
        ): Boolean {
            try {
                // A ViewParent that lacks this method throws AbstractMethodError, which is logged
                // and reported as an unconsumed fling.
                return set.onNestedFling(map, h, entry, c)
            } catch (e: AbstractMethodError) {
                Log.e(
                    "ViewParentCompat",
                    "ViewParent $set " + "does not implement interface " + "method onNestedFling",
                    e
                )
            }
            return false
        }

        @JvmStatic
        fun dispatchNestedPreFling(set: ViewParent, map: ViewGroup, h: Float, entry: Float): Boolean {
            try {
                return set.onNestedPreFling(map, h, entry)
            } catch (e: AbstractMethodError) {
                Log.e(
                    "ViewParentCompat",
                    "ViewParent $set " + "does not implement interface " + "method onNestedPreFling",
                    e
                )
            }
            return false
        }

        @JvmStatic
        fun addIndexToMultimap(
            map: HashMap<String, IntArray>,
            key: String,
            index: Int
        ) {
            val indices = map[key]
            if (indices == null) {
                map[key] = intArrayOf(index)
                return
            }
            if (indices[indices.lastIndex] != index) {
                val grown = indices.copyOf(indices.size + 1)
                grown[indices.size] = index
                map[key] = grown
            }
        }

        @JvmStatic
        fun addSortedIndexToMultimap(
            map: HashMap<String, IntArray>,
            key: String,
            index: Int
        ) {
            val indices = map[key]
            if (indices == null) {
                map[key] = intArrayOf(index)
                return
            }
            if (indices.indexOf(index) >= 0) {
                return
            }
            val grown = indices.copyOf(indices.size + 1)
            grown[indices.size] = index
            grown.sort()
            map[key] = grown
        }

        @JvmStatic
        fun removeIndexFromMultimap(
            map: HashMap<String, IntArray>,
            key: String,
            index: Int
        ) {
            val indices = map[key] ?: return
            val position = indices.indexOf(index)
            if (position < 0) return

            if (indices.size == 1) {
                map.remove(key)
                return
            }
            val shrunk = IntArray(indices.size - 1)
            if (position > 0) {
                System.arraycopy(indices, 0, shrunk, 0, position)
            }
            if (position < indices.lastIndex) {
                System.arraycopy(indices, position + 1, shrunk, position, indices.size - position - 1)
            }
            map[key] = shrunk
        }

        @JvmStatic
        fun isNextEpisodeId(value: String?, contentId: String): Boolean {
            val prefix = "wn_$contentId"
            if (value == prefix) return true
            if (value == null || !value.startsWith("${prefix}_s")) return false

            // Adding 2 skips the "_s" after the prefix, so this points at the first season digit.
            val markerSeason = prefix.length + 2
            val markerEp = value.indexOf('e', markerSeason)
            // A missing 'e' (-1) or an 'e' right at the season start means no season digits, and
            // an 'e' as the last character means no episode digits.
            if (markerEp <= markerSeason || markerEp >= value.length - 1) return false

            for (cp in markerSeason until markerEp) {
                // isDigit also accepts non-ASCII Unicode digits.
                if (!value[cp].isDigit()) return false
            }
            for (cp in (markerEp + 1) until value.length) {
                if (!value[cp].isDigit()) return false
            }

            return true
        }

        @JvmStatic
        fun isSixCharCode(input: String): Boolean {
            // Length is counted after sanitizing, so "a b c 2 3 4" becomes "ABC234" and passes.
            return sanitizeCode(input).length == 6
        }

        @JvmStatic
        fun mimeTypeFromExtension(ext: String?): String? {
            val mime = MimeTypeMap.getSingleton()
            // The extension is looked up without a leading dot, and an unknown extension gives
            // null.
            return mime.getMimeTypeFromExtension(ext)
        }

        @JvmStatic
        fun getAbsoluteGravityCompat(gravity: Int, layerDirection: Int): Int {
            // START and END bits are resolved to LEFT or RIGHT according to the given layout
            // direction.
            return Gravity.getAbsoluteGravity(gravity, layerDirection)
        }

        @JvmStatic
        fun getDensity(context: Context): Float =
            context.resources.displayMetrics.density

    }
}
