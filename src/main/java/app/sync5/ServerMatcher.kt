package app.sync5

import app.tracking.TrackingExternalIds
import mediabrowser.ApiClient

/**
 * Finds the items of a user's media servers that a catalog video id (an IMDb, TMDB or TVDB id,
 * with season and episode for a series) names, by the external ids the servers keep.
 */
class ServerMatcher(private val repository: CatalogRepository) {

    /**
     * Reads [videoId] ("tt0133093", "tt0944947:1:2", "tmdb:603") as an item of [type], a movie or a
     * series as MediaTypeParser reads it; [season] and [episode], when given, win over those in the
     * id. A series without an episode, another type or another id gives null.
     */
    fun parseVideoId(season: Int?, episode: Int?, type: String, videoId: String): ParsedVideoId? {
        val kind = MediaTypeParser.parse(type) ?: return null
        val parts = videoId.split(':')
        val (ids, externalId, rest) = when {
            parts[0].startsWith("tt") -> Triple(TrackingExternalIds(imdb = parts[0]), parts[0], parts.drop(1))
            parts.size >= 2 && parts[0] == "tmdb" -> {
                val tmdb = parts[1].toLongOrNull() ?: return null
                Triple(TrackingExternalIds(tmdb = tmdb), "tmdb:$tmdb", parts.drop(2))
            }
            parts.size >= 2 && parts[0] == "tvdb" && parts[1].isNotEmpty() ->
                Triple(TrackingExternalIds(tvdb = parts[1]), "tvdb:${parts[1]}", parts.drop(2))
            else -> return null
        }
        if (kind == ServerMediaKind.MOVIE) return ParsedVideoId(kind, externalId, ids, null, null)
        val s = season ?: rest.getOrNull(0)?.toIntOrNull() ?: return null
        val e = episode ?: rest.getOrNull(1)?.toIntOrNull() ?: return null
        return ParsedVideoId(kind, externalId, ids, s, e)
    }

    /** Items of [kind] can be looked up only on a server with a selected library that holds them. */
    fun supportsExternalIdLookup(server: ServerConnection, kind: ServerMediaKind): Boolean =
        server.getEnabledLibrariesOfKind(kind).isNotEmpty()

    /**
     * The items of [server] that [request] names: movies whose external ids match, or the episode
     * of each matching series. Only exact id matches are found, so [includePartial] adds none.
     */
    suspend fun collectStreamCandidates(
        server: ServerConnection,
        request: ParsedVideoId,
        includePartial: Boolean,
    ): List<ServerItemId> = repository.withServerSession(server.id) { client, session ->
        val api = client as ApiClient
        server.getEnabledLibrariesOfKind(request.kind)
            .flatMap { api.findByExternalIds(session, MatchRequest(request.kind, it.id, request.ids, request.season, request.episode, null, null)) }
            .distinct()
            .map { ServerItemId(server.id, it) }
    }
}
