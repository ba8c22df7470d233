package app.privavia

import kotlinx.serialization.json.JsonArray

/** The page parsers of the incremental sync (io.sentry.internal.debugmeta.c_2 kind 17). */
object SyncSerializers {
    /**
     * A page of /sync/journal: its changes under "entries", each with its "type", its title under
     * "movie" or "show", an episode's numbers and ids under "episode", "watched_at", "journaled_at"
     * and "action" ("remove" takes the record out); the paging fields as [JsonParser.buildResult]
     * reads them. A page asking for a full sync needs no entries.
     */
    val journalPage: (String) -> PrivaViaPage<PrivaViaJournalEntry> = { body ->
        val root = JsonParser.asObject(JsonParser.parse(body))
        if (JsonParser.findOptionalString(root, "full_sync") == "true") {
            JsonParser.buildResult(root, emptyList())
        } else {
            val entries = (JsonParser.findArray("entries", root) ?: throw ListParseException()).map { element ->
                val item = JsonParser.asObject(element)
                val type = MediaType2.entries.firstOrNull { it.name.equals(JsonParser.findOptionalString(item, "type"), ignoreCase = true) }
                    ?: throw ListParseException()
                val episode = JsonParser.findObject("episode", item)
                val episodeIds = episode?.let { JsonParser.findObject("ids", it) }
                val season = JsonParser.findInt(item, "season") ?: episode?.let { JsonParser.findInt(it, "season") }
                val number = episode?.let { JsonParser.findInt(it, "number", "episode") }
                // A season needs its number, an episode its season and number.
                if ((type == MediaType2.SEASON && season == null) || (type == MediaType2.EPISODE && (season == null || number == null))) {
                    throw ListParseException()
                }
                PrivaViaJournalEntry(
                    type = type,
                    media = JsonParser.mediaOf(JsonParser.findObject(if (type == MediaType2.MOVIE) "movie" else "show", item) ?: throw ListParseException()),
                    watchedAt = JsonParser.findString(item, "watched_at"),
                    journaledAt = JsonParser.findString(item, "journaled_at") ?: throw ListParseException(),
                    season = season.takeIf { type == MediaType2.SEASON || type == MediaType2.EPISODE },
                    episode = number.takeIf { type == MediaType2.EPISODE },
                    episodeTmdbId = episodeIds?.let { JsonParser.findLong(it, "tmdb") },
                    episodeTvdbId = episodeIds?.let { JsonParser.findLong(it, "tvdb") },
                    deleted = JsonParser.findOptionalString(item, "action") == "remove",
                )
            }
            JsonParser.buildResult(root, entries)
        }
    }
}
