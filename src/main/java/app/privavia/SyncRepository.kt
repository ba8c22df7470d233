/*
 * Reads sync data for one account scope over the authorized HTTP client and turns the JSON bodies
 * into activity timestamps, playback entries, dropped items and watched records. Single-request
 * calls parse their body inline through JsonParser. List calls go through fetchPaged, which
 * follows cursor or offset paging and hands each page body to a parser chosen by the caller.
 * Malformed or unexpected data ends in ListParseException rather than a partial result.
 */
package app.privavia

import kotlinx.serialization.json.JsonArray

internal class SyncRepository(val api: AuthorizedHttpClient, val scope: AccountScope) : DebugMetaSource {
    
    suspend fun fetchLastActivities(): PrivaViaActivities {
        val response = api.get(
            path = "/sync/last_activities",
            scope = scope,
        )
        val root = JsonParser.asObject(JsonParser.parse(response.body))
        val serverTime = JsonParser.findString(root, "server_time") ?: throw ListParseException()
        val activityGroups = listOf("watched_at", "episode_watched_at", "journal_at")
        // The response counts as valid only with server_time and at least one of the three
        // activity groups. The returned map then keeps every key ending in _at, each mapped to its
        // string value or null.
        if (activityGroups.none { root.containsKey(it) }) throw ListParseException()
        return PrivaViaActivities(
            timestamps = root.keys.filter { it.endsWith("_at") }.associateWith { key ->
                JsonParser.findString(root, key)
            },
            serverTime = serverTime,
        )
    }
    
    suspend fun fetchDropped(): List<PrivaViaPlayback> {
        // Movies and seasons come from separate paged endpoints, and movies come first in the
        // combined list.
        val movies = fetchPaged("/sync/dropped", emptyMap(), ::parseDropped).items
        val shows = fetchPaged("/sync/seasons/dropped", emptyMap(), ::parseDroppedSeasons).items
        return movies + shows
    }
    
    suspend fun <T> fetchPaged(path: String, query: Map<String, String>, parse: (String) -> PrivaViaPage<T>): PrivaViaPage<T> {
        val items = mutableListOf<T>()
        // Every query sent so far; a repeated one means the paging loops.
        val seenQueries = mutableSetOf<Map<String, String>>()
        // Every request asks for 1000 items, and the first page sends the caller's query unchanged
        // apart from that limit.
        var pageQuery = query + ("limit" to "1000")
        var latestServerTime: String? = null
        var page = 0
        while (true) {
            // Paging stops with an error after 1000 pages. A server that returns the same cursor
            // or offset again makes the query repeat, which also fails.
            if (page >= 1000) throw ListParseException()
            if (!seenQueries.add(pageQuery)) throw ListParseException()
            val response = api.request(
                HttpMethod.GET,
                path,
                pageQuery,
                "",
                scope,
                if (path == "/sync/journal") setOf(409) else emptySet(),
            )
            val parsed = parse(response.body)
            // A page that requires a full sync discards everything gathered so far and returns no
            // items, only that page's offset, cursor and server time.
            if (parsed.requiresFullSync) {
                return PrivaViaPage(
                    items = emptyList(),
                    nextOffset = parsed.nextOffset,
                    nextCursor = parsed.nextCursor,
                    serverTime = parsed.serverTime,
                    requiresFullSync = true,
                )
            }
            // Only the journal path passes 409 in the set given to request. A 409 whose page does
            // not require a full sync becomes HttpException here.
            if (response.status == 409) {
                throw HttpException(response.status, response.errorCode)
            }
            items += parsed.items
            // Keeps the server time of the first page that reported one.
            latestServerTime = latestServerTime ?: parsed.serverTime
            val nextCursor = parsed.nextCursor
            val nextOffset = parsed.nextOffset
            // A cursor takes precedence over an offset. The next query drops since and keeps the
            // other original keys, so {since=T, type=a} with cursor c becomes {type=a, limit=1000,
            // cursor=c}.
            pageQuery = if (nextCursor != null) {
                query - "since" + mapOf("limit" to "1000", "cursor" to nextCursor)
            } else {
                // Without a cursor, paging ends when there is no offset. The journal path accepts
                // only cursor paging, so an offset there is an error.
                if (nextOffset == null || path == "/sync/journal") {
                    if (nextOffset != null) throw ListParseException()
                    return PrivaViaPage(items = items, serverTime = latestServerTime)
                }
                // Offset paging keeps since, so a next offset of 1000 sends the original query
                // plus limit=1000 and offset=1000.
                query + mapOf("limit" to "1000", "offset" to nextOffset.toString())
            }
            page += 1
        }
    }
    
    suspend fun fetchPlayback(): List<PrivaViaPlayback> {
        val response = api.get(
            path = "/sync/playback",
            scope = scope,
        )
        // The body must be a JSON array, and any element that fails to parse fails the whole call.
        return (JsonParser.parse(response.body) as? JsonArray ?: throw ListParseException()).map { element ->
            val item = JsonParser.asObject(element)
            val type = when (JsonParser.findOptionalString(item, "type")) { "movie" -> MediaType.MOVIE; "episode" -> MediaType.EPISODE; else -> throw ListParseException() }
            val episode = JsonParser.findObject("episode", item)
            // The show may also be nested inside the episode object.
            val media = JsonParser.mediaOf(JsonParser.findObject(if (type == MediaType.EPISODE) "show" else "movie", item) ?: episode?.let { JsonParser.findObject("show", it) } ?: throw ListParseException())
            // progress must parse to a finite number from 0 to 100 inclusive: "42.5" is kept,
            // while "101" or "NaN" fails.
            val progress = JsonParser.findOptionalString(item, "progress")?.toFloatOrNull()?.takeIf { it.isFinite() && it in 0f..100f } ?: throw ListParseException()
            val pausedAt = JsonParser.findString(item, "paused_at", "updated_at") ?: throw ListParseException()
            val seasonNumber = episode?.let { JsonParser.findInt(it, "season") }
            val episodeNumber = episode?.let { JsonParser.findInt(it, "number", "episode") }
            // Episode entries need season 0 or more and episode 1 or more. Movies skip this check.
            if (type == MediaType.EPISODE && (seasonNumber == null || seasonNumber < 0 || episodeNumber == null || episodeNumber < 1)) throw ListParseException()
            // id must be positive, while a runtime of 0 or below becomes null rather than failing.
            PrivaViaPlayback(id = JsonParser.findLong(item, "id")?.takeIf { it > 0 } ?: throw ListParseException(), type = type, media = media, progressPercent = progress, pausedAt = pausedAt, seasonNumber = seasonNumber, episodeNumber = episodeNumber, episodeTitle = episode?.let { JsonParser.findOptionalString(it, "title", "name") }, episodeTmdbId = episode?.let { JsonParser.findObject("ids", it)?.let { ids -> JsonParser.findLong(ids, "tmdb", "tmdbid") } }, episodeTvdbId = episode?.let { JsonParser.findObject("ids", it)?.let { ids -> JsonParser.findLong(ids, "tvdb", "tvdbid") } }, runtimeMinutes = JsonParser.findInt(item, "runtime")?.takeIf { it > 0 })
        }
    }
    
    /**
     * Requests the poster to be appended to each record and decodes every page with
     * PrivaViaWatchedDecoder.
     */
    suspend fun fetchWatched(): List<PrivaViaWatchedRecord> =
        fetchPaged("/sync/watched", mapOf("append_to_response" to "poster"), PrivaViaWatchedDecoder).items
}
