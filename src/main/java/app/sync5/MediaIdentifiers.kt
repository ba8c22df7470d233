/*
 * Turns a tracking id set into prefixed id strings, parses date text into epoch days, and filters
 * title-index entries against a query. getExternalIds builds the id list and getLowercaseIds
 * normalises it. matchEntries gets candidate ids from TitleIndex.lookup and then keeps each
 * candidate that passes an id-or-year check against its own entry.
 */
package app.sync5

import app.tracking.TrackingExternalIds
import java.time.LocalDate
import java.util.Locale
import kotlin.math.abs

object MediaIdentifiers {

    fun getLowercaseIds(ids: TrackingExternalIds): ArrayList<String> {
        // Locale.ROOT keeps the lowercasing the same whatever the device locale is, so a Turkish
        // default locale cannot turn "I" into a dotless "ı".
        val all = getExternalIds(ids)
        val result = ArrayList<String>(all.size)
        for (id in all) {
            val lowercase = id.lowercase(Locale.ROOT)
            result.add(lowercase)
        }
        return result
    }

    /**
     * Output order is fixed: IMDb first, with no prefix, then each other source as "source:value".
     * Null ids are skipped, so an empty set gives an empty list. For example, imdbId "tt1" and a
     * tmdbId printing as 5 give ["tt1", "tmdb:5"].
     */
    fun getExternalIds(ids: TrackingExternalIds): List<String> {
        val imdb = ids.imdbId
        val tmdb = ids.tmdbId?.let { "tmdb:$it" }
        val tvdb = ids.tvdbId?.let { "tvdb:$it" }
        val kitsu = ids.kitsuId?.let { "kitsu:$it" }
        val mal = ids.malId?.let { "mal:$it" }
        val anilist = ids.anilistId?.let { "anilist:$it" }
        val anidb = ids.anidbId?.let { "anidb:$it" }
        val trakt = ids.traktId?.let { "trakt:$it" }
        val ixrivo = ids.ixrivoId?.let { "ixrivo:$it" }

        val list = ArrayList<String>()
        if (imdb != null) list.add(imdb)
        if (tmdb != null) list.add(tmdb)
        if (tvdb != null) list.add(tvdb)
        if (kitsu != null) list.add(kitsu)
        if (mal != null) list.add(mal)
        if (anilist != null) list.add(anilist)
        if (anidb != null) list.add(anidb)
        if (trakt != null) list.add(trakt)
        if (ixrivo != null) list.add(ixrivo)
        return list
    }

    /**
     * Only the first ten characters are parsed, so "2020-05-01T10:00Z" reads as 2020-05-01. A null
     * input throws inside runCatching, as does unparseable text, and both give null. "1970-01-02"
     * gives 1.
     */
    fun parseEpochDay(value: String?): Long? {
        return runCatching {
            LocalDate.parse(value!!.take(10)).toEpochDay()
        }.getOrNull()
    }

    /**
     * Matches a four-digit run standing alone between word boundaries.
     */
    val YEAR_REGEX = Regex("""\b\d{4}\b""")

    internal fun matchEntries(entries: List<ServerIndexEntry>, query: ServerTitleQuery): ArrayList<String> {
        // associateBy keeps the last entry when two entries share an itemId.
        val byId = entries.associateBy(ServerIndexEntry::itemId)
        val candidates = TitleIndex(entries).lookup(query.ids)
        val result = ArrayList<String>()
        for (id in candidates) {
            // getValue throws if lookup returns an id that is not among entries.
            val item = byId.getValue(id)
            // Without an IMDb id on both sides, the years must be within one of each other
            val hasId = item.ids.imdbId != null && query.ids.imdbId != null
            val qYear = query.year
            val itemYear = item.year
            // A null year on either side passes. Query year 2001 accepts item years 2000 to 2002
            // and rejects 2003.
            val hasYear = qYear == null || itemYear == null || abs(qYear - itemYear) <= 1
            if (hasId || hasYear) {
                result.add(id)
            }
        }
        return result
    }
}
