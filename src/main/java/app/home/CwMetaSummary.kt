package app.home

import datetime.DateParser
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

data class CwMetaSummary(
    val id: String,
    val name: String,
    val poster: String?,
    val backdropUrl: String?,
    val logo: String?,
    val description: String?,
    val genres: List<String>,
    val releaseInfo: String?,
    val imdbRating: Float?,
    val language: String?,
    val country: String?,
    val videos: ArrayList<CwVideoSummary>,
) {
    companion object {
        /**
         * Returns the earliest upcoming release timestamp (epoch ms) for this show, or null.
         *
         * Two sources are considered:
         *  A) Episodes in the video list whose release instant lies in the future
         *  B) Per season, the first episode when its air date is after today; the
         *     timestamp is one week before that date, but never earlier than now
         */
        fun nextReleaseTime(meta: CwMetaSummary): Long? {
            val now = Instant.now()

            // Source A: specific future episodes already in video list
            val fromEpisodes = meta.videos
                .asSequence()
                .filter { it.released != null }
                .mapNotNull { DateParser.parseInstantDefaultZone(it.released) }
                .filter { it.isAfter(now) }
                .minOrNull()
                ?.toEpochMilli()

            // Source B: first episode of a season that airs after today
            val fromNextSeason = run {
                val today = LocalDate.now()
                // Entries with a null or zero season are not grouped into any season.
                val grouped = meta.videos
                    .filter { it.season != null && it.season > 0 }
                    .groupBy { it.season }

                grouped.entries
                    .mapNotNull { (_, episodes) ->
                        val firstEp = episodes.minByOrNull { it.episode ?: Int.MAX_VALUE }
                        val airDate = firstEp
                            ?.takeIf { it.available != false }
                            ?.let { DateParser.parseLocalDate(it.released) }
                        // Dates equal to today fail isAfter, so a season airing today never counts
                        // here. Source A can still cover it.
                        if (airDate != null && airDate.isAfter(today)) {
                            // Source B notifies one week before midnight local time on the air
                            // date, but never earlier than now. For example, an air date 10 days
                            // ahead gives a notice 3 days from now, and an air date 3 days ahead
                            // gives now.
                            val notifyAt = (airDate.atStartOfDay(ZoneId.systemDefault())
                                .toInstant().toEpochMilli() - (7 * 24 * 60 * 60 * 1000L))
                                .coerceAtLeast(System.currentTimeMillis())
                            notifyAt
                        } else {
                            null
                        }
                    }
                    .minOrNull()
            }

            // If both sources are null, the result is null.
            return listOfNotNull(fromEpisodes, fromNextSeason).minOrNull()
        }
    }

    /**
     * Returns the numbered episodes that have already aired. Seasons whose first episode
     * is flagged unavailable or has not been released yet are left out entirely.
     */
    fun getAvailableVideos(): ArrayList<CwVideoSummary> {
        val numbered = videos
            .filter { it.season != null && it.episode != null && it.season!! > 0 }

        // Seasons whose first episode is unavailable or not yet released
        val upcomingSeasons = numbered
            .groupBy { it.season }
            .filter { (_, episodes) ->
                val firstEp = episodes.minByOrNull { it.episode ?: Int.MAX_VALUE }
                // A null from isReleasedNow fails the false check, so an unknown release status
                // never marks a season as upcoming.
                firstEp != null &&
                    (firstEp.available == false || DateParser.isReleasedNow(firstEp.released) == false)
            }
            .keys

        return numbered
            .filter { it.season !in upcomingSeasons }
            .filterTo(ArrayList()) { it.available != false && DateParser.isReleasedNow(it.released) != false }
    }
}
