/*
 * Turns skip-segment data from two remote sources into lists of SkipInterval, filters watch
 * progress, picks aspect-ratio labels, and offers small text and view helpers. Subclasses supply
 * URL building and URL acceptance through the abstract instance members. The companion's three
 * JvmField caches are mutable shared state open to any caller, and the helpers here neither read
 * nor write them. buildSkipSegments first maps AnimeSkip tag names to short codes, then uses
 * normalizeSegmentType to tell which codes are endings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.compose.ui.graphics.vector.ImageVector
import app.poster.CatalogSourceType
import app.sync.SkipInterval
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.AnimeSkipEpisode
import com.sysalin.tv.data.remote.api.IntroDbSegment
import com.sysalin.tv.data.remote.api.IntroDbSegmentsResponse
import com.sysalin.tv.domain.model.WatchProgress
import java.util.concurrent.CopyOnWriteArrayList

abstract class AppUtils {

    /**
     * By default baseUrl is dropped and the one-argument form decides, so subclasses that need
     * baseUrl must override this.
     */
    open fun getUrl(id: String, baseUrl: String?): String {
        return getUrl(id)
    }

    abstract fun getUrl(id: String): String

    abstract fun onAcceptUrl(url: String): Boolean

    companion object {

        /**
         * Each of these starts as null and stays null until a caller assigns it.
         */
        @JvmField
        var groupsIconCache: ImageVector? = null

        @JvmField
        var vectorCache: ImageVector? = null

        @JvmField
        var reflectionFallback: Boolean? = null

        /**
         * Matching ignores case. The short codes from buildSkipSegments and the words from
         * toSegments both fold to opening, recap or ending, so "Mixed-OP" gives "opening". Other
         * words, such as "movie-credits", give null.
         */
        @JvmStatic
        fun normalizeSegmentType(type: String): String? =
            when (type.lowercase()) {
                "intro", "mixed-op", "op" -> "opening"
                "recap" -> "recap"
                "credits", "mixed-ed", "ed" -> "ending"
                "outro" -> "ending"
                "ending" -> "ending"
                else -> null
            }

        @JvmStatic
        fun filterEnabled(pattern: String, screen: CatalogSourceType, enabledScreens: Set<CatalogSourceType>): String {
            // A disabled screen yields an empty pattern rather than null.
            return if (screen in enabledScreens) pattern else ""
        }

        /** Profiles that use the primary profile's plugins run them under profile 1. */
        @JvmStatic
        fun resolvePluginProfileId(activeProfileId: Int, usesPrimaryPlugins: Boolean): Int =
            if (usesPrimaryPlugins) 1 else activeProfileId

        @JvmStatic
        fun selectOrDefault(value: Int, selectFirst: Boolean): Int {
            return if (selectFirst) 1 else value
        }

        @JvmStatic
        fun combinedFlags(first: Boolean, second: Boolean): Int {
            // Both flags must be true to get 3, with both low bits set; one flag alone still gives
            // 0.
            if (first && second) {
                return 3
            }
            return 0
        }

        @JvmStatic
        fun lowNibble(value: Int): Int {
            // Keeps bits 0–3 only, so 0x2F gives 15, and a negative input also lands in 0..15.
            return value and 0xf
        }

        @JvmStatic
        fun filterWatchProgress(progress: WatchProgress?, skip: Boolean): WatchProgress? {
            // Progress survives only if it is not skipped and not completed, and has a position or
            // a percentage above zero; position 0 with 12% still passes.
            return if (progress == null || skip || progress.isCompleted() || (progress.position <= 0L && progress.progressPercentage <= 0f)) null else progress
        }

        @JvmStatic
        fun getAspectLabel(mode: Int, context: Context): String {
            // Unknown modes fall back to the same label as mode 0.
            return when (mode) {
                0 -> context.getString(R.string.player_aspect_fit)
                1 -> context.getString(R.string.player_aspect_fit_width)
                2 -> context.getString(R.string.player_aspect_fit_height)
                3 -> context.getString(R.string.player_aspect_stretch)
                4 -> context.getString(R.string.player_aspect_crop)
                else -> context.getString(R.string.player_aspect_fit)
            }
        }

        @JvmStatic
        fun buildSkipSegments(episodes: ArrayList<AnimeSkipEpisode>): List<SkipInterval> {
            // Each episode builds its own candidate list, and only one of them is returned.
            val candidates = episodes
                .map { episode ->
                    val timestamps = (episode.timestamps ?: emptyList())
                        .sortedBy { it.at }
                    val baseDuration = episode.baseDuration
                    timestamps.mapIndexedNotNull { index, timestamp ->
                        val normalizedType = when (timestamp.type.name.lowercase()) {
                            "new credits", "credits" -> "ed"
                            "new intro", "intro" -> "op"
                            "mixed intro" -> "mixed-op"
                            "mixed credits" -> "mixed-ed"
                            "recap" -> "recap"
                            else -> return@mapIndexedNotNull null
                        }
                        val next = timestamps.getOrNull(index + 1)
                        val endSec = if (next != null) {
                            // If the next timestamp has the same start time, this entry is dropped
                            // rather than given zero length.
                            next.at.takeIf { it > timestamp.at } ?: return@mapIndexedNotNull null
                        } else if (normalizeSegmentType(normalizedType) == "ending" &&
                            (baseDuration == null || timestamp.at >= baseDuration / 2)
                        ) {
                            // A last timestamp is kept only as an ending in the second half of
                            // baseDuration, or when the duration is unknown, and then it runs
                            // open-ended; credits at 1300 of 1420 stay, credits at 500 are
                            // dropped.
                            Double.MAX_VALUE
                        } else {
                            return@mapIndexedNotNull null
                        }
                        SkipInterval(
                            startTime = timestamp.at,
                            endTime = endSec,
                            type = normalizedType,
                            provider = "animeskip",
                        )
                    }
                }
                .filter { it.isNotEmpty() }

            // The list with the most segments wins, and a tie goes to the larger covered time. An
            // open-ended ending makes that sum huge, so such a list wins any tie. The result is
            // empty when no episode gave any segments.
            return candidates.maxWithOrNull(
                compareBy<List<SkipInterval>>(
                    { it.size },
                    { intervals -> intervals.sumOf { interval -> interval.endTime - interval.startTime } }
                )
            ) ?: emptyList()
        }

        @JvmStatic
        fun convertSegment(segment: IntroDbSegment?, type: String): SkipInterval? {
            if (segment == null) return null
            // Seconds fields win; the milliseconds value is made a Long, then divided, so 83456 ms
            // gives 83.456.
            val startSec = segment.startSec ?: segment.startMs?.toLong()?.div(1000.0) ?: return null
            val endSec = segment.endSec ?: segment.endMs?.toLong()?.div(1000.0) ?: return null
            // NaN would slip past the range check below, since every comparison with NaN is false.
            if (!startSec.isFinite() || !endSec.isFinite()) return null
            // Negative starts and zero-length or inverted spans are rejected.
            if (startSec < 0.0 || endSec <= startSec) return null
            return SkipInterval(startTime = startSec, endTime = endSec, type = type, provider = "introdb")
        }

        @JvmStatic
        fun toSegments(payload: IntroDbSegmentsResponse, movieMode: Boolean): List<SkipInterval> {
            // Episodes keep intro, recap and outro; movies keep only credits and post-credits.
            if (!movieMode) {
                return listOfNotNull(
                    convertSegment(payload.intro, "intro"),
                    convertSegment(payload.recap, "recap"),
                    convertSegment(payload.outro, "outro"),
                )
            }

            val outro = convertSegment(payload.outro, "movie-credits")
            val postCredits = convertSegment(payload.postCredits, "post-credits")
            // When the spans overlap, the credits are cut back to where post-credits begin, so
            // 5400–5600 against 5550–5700 gives 5400–5550. If the cut leaves nothing, the credits
            // are dropped.
            val clampedOutro = if (outro != null && postCredits != null && postCredits.startTime < outro.endTime && postCredits.endTime > outro.startTime) {
                outro.copy(endTime = postCredits.startTime).takeIf { it.endTime > it.startTime }
            } else {
                outro
            }
            return listOfNotNull(clampedOutro, postCredits)
        }

        @JvmStatic
        fun toCopyOnWriteList(list: CopyOnWriteArrayList<*>?): CopyOnWriteArrayList<Any?> {
            // A null or empty input yields a new empty list.
            val copy = ArrayList<Any?>()
            if (list != null) {
                val iterator = list.iterator()
                if (iterator.hasNext()) {
                    // Any element fails the cast to the item type.
                    iterator.next()!!.javaClass
                    throw ClassCastException()
                }
            }
            return CopyOnWriteArrayList(copy)
        }

        @JvmStatic
        fun skipSpaces(sequence: CharSequence, start: Int): Int {
            // Skips spaces and tabs. If a newline follows, it also skips that newline and the next
            // line's indentation, so "a  \n  b" from 1 returns 6. Only one newline is consumed.
            var offset = start
            while (offset < sequence.length && (sequence[offset] == ' ' || sequence[offset] == '\t')) {
                offset++
            }
            if (offset < sequence.length && sequence[offset] == '\n') {
                while (true) {
                    val next = offset + 1
                    if (next >= sequence.length || (sequence[next] != ' ' && sequence[next] != '\t')) {
                        return next
                    }
                    offset = next
                }
            }
            return offset
        }

        @JvmStatic
        fun getResourceName(view: View): String? {
            val id = view.id
            // Id -1 gives null. A lookup happens only when the id has bits above the low 24 set,
            // or its low 24 bits are zero.
            if (id != -1 && ((id and 0xffffff.inv()) != 0 || (id and 0xffffff) == 0)) {
                // Missing resources give an empty string, while a failed lookup gives null.
                val resources = view.context.resources ?: return ""
                return try {
                    resources.getResourceEntryName(id)
                } catch (e: Resources.NotFoundException) {
                    null
                }
            }
            return null
        }

    }
}
