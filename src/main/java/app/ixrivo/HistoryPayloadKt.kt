/*
 * Turns tracking items into the JSON bodies sent for history, watchlist, list and scrobble
 * changes. buildBody does the main work. Each movie becomes one item. Every other kind is grouped
 * by media key into one show item that either marks the whole show or lists its episodes by
 * season. Each serialize function wraps buildBody or builds its own DTOs, then encodes them with
 * the caller's Json instance. The helpers below turn ids, episodes and epoch timestamps into DTO
 * fields and keep blank strings and empty id sets out of the output.
 */
package app.ixrivo

import app.tracking.Destination
import app.tracking.MediaType2
import app.tracking.TrackingEpisode
import app.tracking.TrackingExternalIds
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingMediaReference
import app.tracking.TrackingScrobbleEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * withProgress controls both timestamps and the completed status. With it false, no item carries
 * watchedAt or status, which lets serializeWatchlist reuse this builder.
 */
internal fun buildBody(
    items: Collection<TrackingHistoryItem>,
    withProgress: Boolean,
): IxrivoHistoryMutationRequestDto {
    // Movies are never grouped: each input movie gives its own item, so duplicate movies in the
    // input stay duplicated.
    val movies = items
        .filter { it.media.kind == MediaType2.MOVIE }
        .map { item ->
            buildItem(item.media, item.watchedAtEpochMs.takeIf { withProgress }, withProgress)
        }

    val showDtos = mutableListOf<IxrivoHistoryItemDto>()
    // Shows, anime and any other non-movie kind are grouped by media key, so all episodes of one
    // title end up in a single item.
    items
        .filter { it.media.kind != MediaType2.MOVIE }
        .groupBy { it.media.key }
        .forEach { (_, group) ->
            val head = group.first()
            // An entry without an episode marks the whole show as watched.
            val wholeShow = group.lastOrNull { it.media.episode == null }
            // If several entries lack an episode, the last one supplies the media and timestamp,
            // and the early return drops any episode entries in the same group.
            if (wholeShow != null) {
                showDtos += buildItem(
                    media = wholeShow.media,
                    watchedAtMs = wholeShow.watchedAtEpochMs.takeIf { withProgress },
                    withProgress = withProgress,
                    status = "completed".takeIf { withProgress },
                )
                return@forEach
            }

            // Pairs each entry with its episode so the entry's timestamp travels with it. Every
            // entry here has an episode, because a group with an episode-less entry has already
            // returned.
            val episodes = group.mapNotNull { item ->
                item.media.episode?.let { item to it }
            }
            // Episodes without a season go into the item's flat episode list. distinctBy keeps the
            // first row for each number, so if episode 5 appears twice, the earlier row's
            // timestamp wins.
            val noSeason = episodes
                .filter { it.second.season == null }
                .map {
                    toEpisodeDto(
                        episode = it.second,
                        includeSeason = false,
                        includeWatchedAt = withProgress,
                        watchedAtMs = it.first.watchedAtEpochMs,
                    )
                }
                .distinctBy { it.number }
            // Seasoned episodes are nested under their season, so toEpisodeDto leaves the season
            // off each one. Seasons come out in ascending order (3, 1 becomes 1, 3), and duplicate
            // numbers within a season collapse as above.
            val seasons = episodes
                .filter { it.second.season != null }
                .groupBy { requireNotNull(it.second.season) }
                .map { (season, rows) ->
                    IxrivoSeasonMutationDto(
                        number = season,
                        episodes = rows
                            .map {
                                toEpisodeDto(
                                    episode = it.second,
                                    includeSeason = false,
                                    includeWatchedAt = withProgress,
                                    watchedAtMs = it.first.watchedAtEpochMs,
                                )
                            }
                            .distinctBy { it.number },
                    )
                }
                .sortedBy { it.number }
            // The flag is set only for anime with at least one seasoned episode; an anime with
            // only unseasoned episodes leaves it false.
            val tvdbAnimeSorting = head.media.kind == MediaType2.ANIME && seasons.isNotEmpty()

            // An item built from episodes has no timestamp or status of its own; the group's first
            // entry supplies the title, year and ids.
            showDtos += buildItem(
                media = head.media,
                watchedAtMs = null,
                withProgress = withProgress,
                status = null,
                episodes = noSeason,
                sortedSeasons = seasons,
                useTvdbAnimeSeasons = tvdbAnimeSorting,
            )
        }

    return IxrivoHistoryMutationRequestDto(movies = movies, shows = showDtos)
}

/**
 * History writes include timestamps and the completed status.
 */
internal fun serializeWithProgress(items: Collection<TrackingHistoryItem>, json: Json): String =
    json.encodeToString(IxrivoHistoryMutationRequestDto.serializer(), buildBody(items, withProgress = true))

/**
 * Watchlist refs have no timestamp, and with withProgress false the body holds only titles, years,
 * ids and episodes.
 */
internal fun serializeWatchlist(items: Collection<TrackingMediaReference>, json: Json): String =
    json.encodeToString(
        IxrivoHistoryMutationRequestDto.serializer(),
        buildBody(items.map { TrackingHistoryItem(it, null) }, withProgress = false),
    )

internal fun serializeToDestination(
    refs: Collection<TrackingMediaReference>,
    destination: Destination,
    json: Json,
): String {
    // Each ref stays paired with its DTO so the split below can still read the media kind.
    val dtos = refs.map { ref ->
        ref to IxrivoListItemDto(
            to = destination.listName,
            title = ref.title.trimToNull(),
            year = ref.year,
            ids = ref.ids.toIdsDto(),
        )
    }
    // Movies go in one array and every other kind goes in shows.
    val request = IxrivoListMutationRequest(
        movies = dtos.filter { (ref, _) -> ref.kind == MediaType2.MOVIE }.map { it.second },
        shows = dtos.filter { (ref, _) -> ref.kind != MediaType2.MOVIE }.map { it.second },
    )
    return json.encodeToString(IxrivoListMutationRequest.serializer(), request)
}

internal fun serializeScrobble(event: TrackingScrobbleEvent, json: Json): String {
    val ref = event.media
    // One media DTO is built and placed in at most one of the movie, show and anime slots below.
    val mediaDto = IxrivoScrobbleMediaDto(title = ref.title.trimToNull(), year = ref.year, ids = ref.ids.toIdsDto())
    val episode = ref.episode
    // Anime counts as a show only when its episode has a season; anime with no episode or no
    // season goes in the anime slot.
    val showScrobble = ref.kind == MediaType2.SHOW || (ref.kind == MediaType2.ANIME && episode?.season != null)
    val animeScrobble = ref.kind == MediaType2.ANIME && !showScrobble
    // Clamps to 0..100 and rounds to two decimals: 45.678 becomes 4567.8, rounds to 4568 and is
    // sent as 45.68, while 120 is sent as 100.
    val progress = (Math.rint(event.progressPercent.coerceIn(0.0, 100.0) * 100.0) / 100.0)
    // The scrobble episode carries its own season, since there is no season wrapper here, and
    // never a timestamp.
    return json.encodeToString(
        IxrivoScrobbleRequestDto.serializer(),
        IxrivoScrobbleRequestDto(
            progress = progress,
            movie = mediaDto.takeIf { ref.kind == MediaType2.MOVIE },
            show = mediaDto.takeIf { showScrobble },
            anime = mediaDto.takeIf { animeScrobble },
            episode = episode?.let { toEpisodeDto(it, includeSeason = true, includeWatchedAt = false, watchedAtMs = null) },
        ),
    )
}

// Formats epoch milliseconds as a UTC "yyyy-MM-ddTHH:mm:ssZ" timestamp; values below 10^10 give null.
private fun formatUtcTime(ms: Long): String? {
    // The cutoff also keeps days non-negative for the loops below.
    if (ms < 10_000_000_000L) return null

    // Peels off seconds, minutes and hours by repeated division: 10_000_000_000 ms is 10_000_000
    // s, giving second 40, minute 46, hour 17 and 115 whole days.
    var seconds = ms / 1000L
    val second = (seconds % 60L).toInt()
    seconds /= 60L
    val minute = (seconds % 60L).toInt()
    seconds /= 60L
    val hour = (seconds % 24L).toInt()
    var days = seconds / 24L

    // Subtracts whole years from 1970 onward until the remaining days fit inside the current year.
    var year = 1970
    while (true) {
        val yearDays = if (year.isLeapYear()) 366L else 365L
        if (days < yearDays) break
        days -= yearDays
        year += 1
    }

    val monthDays = if (year.isLeapYear()) {
        intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
    } else {
        intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
    }

    // Subtracts month lengths until the remainder fits in a month. In the example, 115 days in
    // 1970 minus 31, 28 and 31 leaves 25 in April, giving 1970-04-26T17:46:40Z.
    var month = 0
    while (month < monthDays.size && days >= monthDays[month]) {
        days -= monthDays[month].toLong()
        month += 1
    }
    val day = days.toInt() + 1

    return buildString {
        append(year.padLeft(4)).append('-')
        append((month + 1).padLeft(2)).append('-')
        append(day.padLeft(2)).append('T')
        append(hour.padLeft(2)).append(':')
        append(minute.padLeft(2)).append(':')
        append(second.padLeft(2)).append('Z')
    }
}

/**
 * 2000 is a leap year; 1900 is not.
 */
private fun Int.isLeapYear(): Boolean = (this % 4 == 0 && this % 100 != 0) || this % 400 == 0

/**
 * Null and all-whitespace strings both become null, so blank titles and ids are left out.
 */
private fun String?.trimToNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * Zero-pads on the left, so 7.padLeft(2) is "07"; longer numbers are not cut.
 */
private fun Int.padLeft(width: Int): String = toString().padStart(width, '0')

/**
 * watchedAt is set only when includeWatchedAt is true and the timestamp passes formatUtcTime's
 * cutoff; otherwise it is null.
 */
private fun toEpisodeDto(
    episode: TrackingEpisode,
    includeSeason: Boolean,
    includeWatchedAt: Boolean,
    watchedAtMs: Long?,
): IxrivoEpisodeDto = IxrivoEpisodeDto(
    number = episode.number,
    season = episode.season.takeIf { includeSeason },
    watchedAt = watchedAtMs.takeIf { includeWatchedAt }?.let(::formatUtcTime),
)

/**
 * The defaults of no status, no episodes and no seasons give the movie shape; whole-show items add
 * only a status.
 */
private fun buildItem(
    media: TrackingMediaReference,
    watchedAtMs: Long?,
    withProgress: Boolean,
    status: String? = null,
    episodes: List<IxrivoEpisodeDto> = emptyList(),
    sortedSeasons: List<IxrivoSeasonMutationDto> = emptyList(),
    useTvdbAnimeSeasons: Boolean = false,
): IxrivoHistoryItemDto = IxrivoHistoryItemDto(
    title = media.title.trimToNull(),
    year = media.year,
    ids = media.ids.toIdsDto(),
    watchedAt = watchedAtMs.takeIf { withProgress }?.let(::formatUtcTime),
    status = status,
    episodes = episodes,
    seasons = sortedSeasons,
    useTvdbAnimeSeasons = useTvdbAnimeSeasons,
)

/**
 * Adds each id only when it is present and non-blank, writing numeric ids as JSON numbers. Returns
 * null when nothing was added, so the ids field is null rather than an empty object.
 */
private fun TrackingExternalIds.toIdsDto(): JsonObject? = buildJsonObject {
    ixrivo?.let { put("ixrivo", it.toLong()) }
    imdb.trimToNull()?.let { put("imdb", it) }
    tmdb?.let { put("tmdb", it.toLong()) }
    // A tvdb id that parses as a number is written as a number, otherwise as the trimmed string.
    tvdb.trimToNull()?.let {
        val id = it.toLongOrNull()
        if (id != null) put("tvdb", id) else put("tvdb", it)
    }
    mal?.let { put("mal", it.toLong()) }
    anidb?.let { put("anidb", it.toLong()) }
    anilist?.let { put("anilist", it.toLong()) }
    kitsu?.let { put("kitsu", it.toLong()) }
}.takeIf { it.isNotEmpty() }
