/*
 * Turns one JSON page of watched history into records. The page must contain at least one of the
 * movies, shows, seasons or episodes keys. It walks one array per MediaType2 entry, takes ids from
 * the media or its show, and expands episodes nested under shows. Duplicates are then dropped by
 * dedupeKey before JsonParser.buildResult wraps the records with the root.
 */
package app.privavia

/** Decodes a page of /sync/watched into watched records (SyncRepository.fetchWatched). */
object PrivaViaWatchedDecoder : (String) -> PrivaViaPage<PrivaViaWatchedRecord> {
    override fun invoke(responseBody: String): PrivaViaPage<PrivaViaWatchedRecord> {
        val root = JsonParser.asObject(JsonParser.parse(responseBody))
        if (listOf("movies", "shows", "seasons", "episodes").none(root::containsKey)) {
            throw ListParseException()
        }
        val entries = buildList {
            for (type in MediaType2.entries) {
                // The key is the lowercased type name plus s, so SHOW reads "shows" and each
                // item's media sits under "show".
                val containerKey = "${type.name.lowercase()}s"
                JsonParser.getArray(containerKey, root).items.forEach { rawItem ->
                    val item = JsonParser.asObject(rawItem)
                    val mediaObject = JsonParser.getObject(type.name.lowercase(), item) ?: throw ListParseException()
                    val ids = JsonParser.toPrivaViaMedia(
                        when (type) {
                            // Seasons and episodes take ids from the show object, first on the
                            // item and then inside the media object. If neither exists, the whole
                            // page fails.
                            MediaType2.SEASON, MediaType2.EPISODE ->
                                JsonParser.getObject("show", item) ?: JsonParser.getObject("show", mediaObject)
                            else -> mediaObject
                        } ?: throw ListParseException()
                    )
                    IxrivoHelpers.parseWatchedItem(type, item, mediaObject, ids, null)?.let(::add)
                    // Shows carry their watched episodes nested by season.
                    if (type == MediaType2.SHOW) {
                        addAll(
                            JsonParser.getArray("seasons", item).items.flatMap { seasonItem ->
                                val season = JsonParser.asObject(seasonItem)
                                // A season without a readable number aborts the page rather than
                                // being skipped.
                                val seasonNumber = JsonParser.getInt(season, "number", "season") ?: throw ListParseException()
                                // Nested episodes reuse the show's ids and get the season number
                                // passed in, because the episode object sits under its season.
                                JsonParser.getArray("episodes", season).items.mapNotNull { episodeItem ->
                                    val episode = JsonParser.asObject(episodeItem)
                                    IxrivoHelpers.parseWatchedItem(
                                        MediaType2.EPISODE,
                                        episode,
                                        episode,
                                        ids,
                                        seasonNumber
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }.distinctBy { candidate -> candidate.dedupeKey() }
        // distinctBy keeps the first record for each key, in insertion order.
        return JsonParser.buildResult(root, entries)
    }
}
