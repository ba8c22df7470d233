/*
 * Runs a local HTTP server that turns an Emby library into catalog JSON: a manifest, paged catalog
 * lists, item metadata and one playable stream per item. NanoHTTPD calls serve for each request,
 * and serve picks a handler from the path's first segment. Each handler reads a fresh EmbyConfig
 * from configProvider, blocks on the suspend EmbyClient calls with runBlocking, and builds nested
 * maps that json serializes with Gson. The ids written into metadata by ecosystemId ("tt…",
 * "tmdb:…" or "emby:…") are the ones that come back in stream paths, where resolveEmbyItemId maps
 * them to Emby item ids.
 */
package com.sysalin.tv.core.server

import a8.Gson
import android.util.Log
import com.sysalin.tv.data.remote.dto.EmbyItemDto
import com.sysalin.tv.data.remote.dto.EmbyPersonDto
import com.sysalin.tv.domain.model.EmbyConfig
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.runBlocking
import kotlin.math.roundToLong
import z9.EmbyClient

/**
 * Serveur HTTP local exposant un manifest + routes catalog/meta/stream au format
 * Stremio, alimentés par la bibliothèque Emby.
 */
class EmbyBridgeServer(
    private val client: EmbyClient,
    private val configProvider: () -> EmbyConfig,
    port: Int
) : NanoHTTPD("127.0.0.1", port) {

    /**
     * One Gson instance shared by every response built in json.
     */
    private val gson = Gson()

    /**
     * Dispatches on the trimmed path. An exception thrown by any handler, including one from a
     * blocking client call, is caught here and becomes a 500 JSON body.
     */
    override fun serve(session: IHTTPSession): Response {
        // Trimming slashes from both ends lets "/manifest.json" and "manifest.json/" match the
        // same route, and makes every later split start with the route name at index 0.
        val path = session.uri.trim('/')
        return try {
            when {
                path == "manifest.json" -> serveManifest()
                path.startsWith("catalog/") -> serveCatalog(path)
                path.startsWith("meta/") -> serveMeta(path)
                path.startsWith("stream/") -> serveStream(path)
                else -> json(mapOf("error" to "not found"), Response.Status.NOT_FOUND)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Bridge request failed for /$path", e)
            // The exception message goes to the caller, with "internal error" used when the
            // message is null.
            json(mapOf("error" to (e.message ?: "internal error")), Response.Status.INTERNAL_ERROR)
        }
    }

    /**
     * Lists the catalogs only when the config is configured. Otherwise the manifest is still
     * returned, but its catalogs list is empty.
     */
    private fun serveManifest(): Response {
        val config = configProvider()
        val embyCatalogs = if (config.isConfigured) {
            runBlocking { client.catalogs(config) }.flatMap { library ->
                val libId = library.id
                val libName = library.name ?: "Emby"
                // Bibliothèque adulte (détectée par son nom) : exposée sous ADULT_TYPE.
                val isAdult = EmbyClient.isEmbyAdult(libName)
                // The adult check comes before the collection type, so an adult "tvshows" library
                // is still listed under the adult type rather than "series".
                val kind = if (isAdult) "Porn" else if (library.collectionType == "tvshows") "series" else "movie"
                buildList {
                    // An adult library yields three catalog entries whose ids are the library id
                    // with RANDOM_SUFFIX, with LATEST_SUFFIX, or bare. serveCatalog later strips
                    // the suffix to pick the sort. Every other library yields one entry with the
                    // bare id.
                    if (isAdult) {
                        // Catégorie adulte : 3 façons distinctes de parcourir la lib.
                        add(catalogEntry(kind, "$libId$RANDOM_SUFFIX", "$libName — Au hasard", searchable = false, skippable = false))
                        add(catalogEntry(kind, "$libId$LATEST_SUFFIX", "$libName — Derniers ajouts", searchable = false))
                        add(catalogEntry(kind, libId, "$libName — Tous les films", searchable = true))
                    } else {
                        add(catalogEntry(kind, libId, libName, searchable = true))
                    }
                }
            }
        } else {
            emptyList()
        }

        return json(mapOf(
            "id" to MANIFEST_ID,
            "name" to "Emby",
            "version" to "1.0.0",
            "description" to "Votre bibliothèque Emby",
            "resources" to listOf(
                mapOf("name" to "catalog", "types" to listOf("movie", "series", ADULT_TYPE)),
                mapOf("name" to "meta", "types" to listOf("movie", "series", ADULT_TYPE), "idPrefixes" to listOf(ID_PREFIX)),
                // Les ids "tt"/"tmdb:" sont résolus vers l'item Emby correspondant (resolveEmbyItemId).
                mapOf("name" to "stream", "types" to listOf("movie", "series", ADULT_TYPE), "idPrefixes" to listOf("tt", "tmdb:", ID_PREFIX))
            ),
            "types" to listOf("movie", "series", ADULT_TYPE),
            "idPrefixes" to listOf("tt", "tmdb:", ID_PREFIX),
            "catalogs" to embyCatalogs,
            "behaviorHints" to mapOf("configurable" to false)
        ))
    }

    /**
     * Lists the same optional extras twice, once as plain names and once as descriptors. With
     * searchable = false and skippable = false, as for the random catalog, both lists are empty.
     */
    private fun catalogEntry(type: String, id: String, name: String, searchable: Boolean, skippable: Boolean = true): Map<String, Any> {
        return mapOf(
            "type" to type,
            "id" to id,
            "name" to name,
            "showInHome" to true,
            "extraSupported" to buildList { if (searchable) add("search"); if (skippable) add("skip") },
            "extra" to buildList {
                if (searchable) add(mapOf("name" to "search", "isRequired" to false))
                if (skippable) add(mapOf("name" to "skip", "isRequired" to false))
            }
        )
    }

    /** Suffixe du catalog id → variante de la lib (aléatoire/derniers ajouts). */
    private fun serveCatalog(path: String): Response {
        val config = configProvider()
        if (!config.isConfigured) return json(mapOf("metas" to emptyList<Any>()))

        // The path is split with limit = 4 so that the whole extras segment lands in parts[3].
        val parts = path.removeSuffix(".json").split("/", limit = 4)
        // catalog/{type}/{id}[/extra...]
        if (parts.size < 3) return json(mapOf("metas" to emptyList<Any>()))
        // For "catalog/movie/lib1.latest/search=x&skip=100.json", parts is [catalog, movie,
        // lib1.latest, search=x&skip=100].
        val type = parts[1]
        val rawCatalogId = parts[2]
        // Maps the id's suffix to Emby sort arguments. "lib1.random" gives ("lib1", "Random",
        // "Ascending"), "lib1.latest" gives ("lib1", "DateCreated", "Descending"), and a bare id
        // sorts by SortName.
        val (libraryId, sortBy, sortOrder) = when {
            rawCatalogId.endsWith(RANDOM_SUFFIX) -> Triple(rawCatalogId.removeSuffix(RANDOM_SUFFIX), "Random", "Ascending")
            rawCatalogId.endsWith(LATEST_SUFFIX) -> Triple(rawCatalogId.removeSuffix(LATEST_SUFFIX), "DateCreated", "Descending")
            else -> Triple(rawCatalogId, "SortName", "Ascending")
        }

        // A missing extras segment gives an empty map, so skip falls back to 0 and search to null.
        // A non-numeric skip also becomes 0.
        val extra = parseExtras(parts.getOrNull(3))
        // Mode aléatoire : un seul "lot" tiré au hasard, pas de pagination.
        val skip = if (sortBy == "Random") 0 else extra["skip"]?.toIntOrNull() ?: 0
        val search = extra["search"]

        // The adult type asks for series as well as movies and videos, because such a library can
        // hold both.
        val itemType = when (type) {
            "series" -> "Series"
            ADULT_TYPE -> "Movie,Video,Series"
            else -> "Movie,Video"
        }

        // Fetches at most PAGE_SIZE items starting at skip. The client paginates by raising skip
        // in steps of the page size.
        val items = runBlocking {
            client.catalogItems(config, libraryId, itemType, skip, PAGE_SIZE, search, sortBy, sortOrder)
        }
        val metas = items.map { it.toMetaPreview(config, type) }
        return json(mapOf("metas" to metas))
    }

    /**
     * Returns {"meta": null} when the config is missing, the path is short, or the item is not
     * found.
     */
    private fun serveMeta(path: String): Response {
        val config = configProvider()
        if (!config.isConfigured) return json(mapOf("meta" to null))

        val parts = path.removeSuffix(".json").split("/", limit = 3)
        // meta/{type}/{id}
        if (parts.size < 3) return json(mapOf("meta" to null))
        val type = parts[1]
        // Only the "emby:" form is stripped, so the remaining id is passed to client.item as the
        // Emby item id.
        val id = parts[2].removePrefix(ID_PREFIX)

        val item = runBlocking { client.item(config, id) } ?: return json(mapOf("meta" to null))

        // Première bande-annonce locale de l'item, servie en URL directe.
        val localTrailerUrl = runBlocking {
            // The first search result's id, not the item's own id, is passed to localTrailerUrl.
            // With no result, the trailer URL stays null.
            val trailerId = client.searchItems(config, id).firstOrNull()?.id ?: return@runBlocking null
            client.localTrailerUrl(config, trailerId)
        }

        // An item whose Emby type is "Series" gets episode data even when the path type is
        // different, such as the adult type.
        val meta = if (type == "series" || item.type == "Series") {
            val episodes = runBlocking { client.episodes(config, id) }
            item.toSeriesMeta(config, episodes, localTrailerUrl, type)
        } else {
            item.toMovieMeta(config, localTrailerUrl, type)
        }
        return json(mapOf("meta" to meta))
    }

    /**
     * Always answers with a single Direct Play stream, or with an empty list when the config is
     * missing, the path is short, or no Emby item id can be resolved.
     */
    private fun serveStream(path: String): Response {
        val config = configProvider()
        if (!config.isConfigured) return json(mapOf("streams" to emptyList<Any>()))

        val parts = path.removeSuffix(".json").split("/", limit = 3)
        // stream/{type}/{id} — id = "emby:<itemId>", "emby:<seriesId>:<season>:<episode>",
        // "tt..." ou "tmdb:...".
        if (parts.size < 3) return json(mapOf("streams" to emptyList<Any>()))
        val type = parts[1]
        val fullId = parts[2]

        // A null result and a blank result are both treated as "no stream".
        val itemId = runBlocking { resolveEmbyItemId(config, type, fullId) }
        if (itemId.isNullOrBlank()) return json(mapOf("streams" to emptyList<Any>()))
        val info = runBlocking { client.streamInfo(config, itemId) }
        // Keeps whichever of resolution and formatted size are present. Both are joined with " • "
        // on a second title line, and the title is just "Direct Play" when neither is present.
        val size = listOfNotNull(info.resolution, info.sizeBytes?.let { formatFileSize(it) })
        val title = if (size.isEmpty()) "Direct Play" else "Direct Play\n" + size.joinToString(" • ")

        return json(mapOf("streams" to listOf(
            mapOf(
                "name" to "Emby",
                "title" to title,
                "url" to info.url,
                "behaviorHints" to mapOf("notWebReady" to true)
            )
        )))
    }

    /**
     * The light shape used in catalog lists. Its id comes from ecosystemId, so a later stream
     * request for this entry goes through resolveEmbyItemId.
     */
    private fun EmbyItemDto.toMetaPreview(config: EmbyConfig, type: String): Map<String, Any?> {
        return mapOf(
            "id" to ecosystemId(),
            "type" to type,
            "name" to (name ?: ""),
            "poster" to client.posterUrl(config, id, imageTags?.get("Primary")),
            "posterShape" to "poster",
            "background" to backdrop(config, this),
            "description" to overview,
            "releaseInfo" to productionYear?.toString(),
            "imdbRating" to communityRating?.toString(),
            "genres" to (genres ?: emptyList()),
            "imdb_id" to providerId("Imdb")
        )
    }

    private fun EmbyItemDto.toMovieMeta(config: EmbyConfig, localTrailerUrl: String?, type: String = "movie"): Map<String, Any?> {
        return mapOf(
            "id" to ecosystemId(),
            "type" to type,
            "name" to (name ?: ""),
            "poster" to client.posterUrl(config, id, imageTags?.get("Primary")),
            "posterShape" to "poster",
            "background" to backdrop(config, this),
            "description" to overview,
            "releaseInfo" to productionYear?.toString(),
            "released" to premiereDate,
            "imdbRating" to communityRating?.toString(),
            "genres" to (genres ?: emptyList()),
            "runtime" to runtimeLabel(runTimeTicks),
            "imdb_id" to providerId("Imdb")
        ) + peopleFields(config) + trailerFields(localTrailerUrl)
    }

    /**
     * Builds series metadata plus a videos list. An episode's id is the series id followed by
     * ":season:episode", which is the form resolveEmbyItemId splits apart again.
     */
    private fun EmbyItemDto.toSeriesMeta(config: EmbyConfig, episodes: List<EmbyItemDto>, localTrailerUrl: String?, type: String = "series"): Map<String, Any?> {
        val seriesEcosystemId = ecosystemId()
        return mapOf(
            "id" to seriesEcosystemId,
            "type" to type,
            "name" to (name ?: ""),
            "poster" to client.posterUrl(config, id, imageTags?.get("Primary")),
            "posterShape" to "poster",
            "background" to backdrop(config, this),
            "description" to overview,
            "releaseInfo" to productionYear?.toString(),
            "imdbRating" to communityRating?.toString(),
            "genres" to (genres ?: emptyList()),
            "imdb_id" to providerId("Imdb"),
            "videos" to episodes.mapNotNull { episode ->
                val season = episode.parentIndexNumber ?: return@mapNotNull null
                // Episodes with no season or episode number are left out of videos, because their
                // id could not be built.
                val number = episode.indexNumber ?: return@mapNotNull null
                mapOf(
                    "id" to "$seriesEcosystemId:$season:$number",
                    "title" to (episode.name ?: "Épisode $number"),
                    "season" to season,
                    "episode" to number,
                    "released" to episode.premiereDate,
                    "overview" to episode.overview,
                    "thumbnail" to client.thumbnailUrl(config, episode.id, episode.imageTags?.get("Primary"), 400),
                    "runtime" to episode.runTimeTicks?.let { ticks -> (ticks / 10_000_000L / 60L).toInt().takeIf { it > 0 }?.toString() }
                )
            }
        ) + peopleFields(config) + trailerFields(localTrailerUrl)
    }

    /**
     * Remote trailer URLs that hold a recognisable YouTube id become ytId entries, with duplicates
     * removed. A non-blank local trailer URL is added under its own key. Either key is omitted
     * when it has no value.
     */
    private fun EmbyItemDto.trailerFields(localTrailerUrl: String?): Map<String, Any?> {
        val trailerIds = (remoteTrailers ?: emptyList()).mapNotNull { it.url.extractYouTubeId() }.distinct()
        return buildMap {
            if (trailerIds.isNotEmpty()) {
                put("trailerStreams", trailerIds.map { mapOf("ytId" to it) })
            }
            if (!localTrailerUrl.isNullOrBlank()) {
                put("_localTrailerUrl", localTrailerUrl)
            }
        }
    }

    /**
     * Tries three URL shapes in order and returns the first 11-character id captured: the v= query
     * parameter, the short youtu.be link, then the embed path.
     */
    private fun String?.extractYouTubeId(): String? {
        if (this.isNullOrBlank()) return null
        return listOf(
            Regex("[?&]v=([a-zA-Z0-9_-]{11})"),
            Regex("youtu\\.be/([a-zA-Z0-9_-]{11})"),
            Regex("youtube\\.com/embed/([a-zA-Z0-9_-]{11})")
        ).firstNotNullOfOrNull { it.find(this)?.groupValues?.getOrNull(1) }
    }

    /**
     * Divides by 1024 until the value drops under 1024 or TB is reached. For example, 1,572,864
     * bytes becomes 1536 KB, then 1.5 MB. Because that is under 100, it is shown with one decimal
     * as "1.5 MB".
     */
    private fun formatFileSize(bytes: Long): String {
        if (bytes <= 0) return "0 B"
        val units = listOf("B", "KB", "MB", "GB", "TB")
        var value = bytes.toDouble()
        var unitIndex = 0
        while (value >= 1024 && unitIndex < units.lastIndex) {
            value /= 1024
            unitIndex++
        }
        // Plain bytes and values of 100 or more are rounded to whole numbers, so 157,286,400 bytes
        // gives "150 MB".
        return if (unitIndex == 0 || value >= 100) {
            "${value.roundToLong()} ${units[unitIndex]}"
        } else {
            "${(value * 10).roundToLong() / 10.0} ${units[unitIndex]}"
        }
    }

    /**
     * Picks the id that client apps use. An IMDb id of "123" becomes "tt123", an IMDb id already
     * starting with "tt" is kept as is, then "tmdb:<id>" is used, and "emby:<Emby id>" comes last.
     */
    private fun EmbyItemDto.ecosystemId(): String {
        // ID IMDb en priorité, préfixé "tt" si besoin.
        providerId("Imdb")?.let { imdb ->
            return if (imdb.startsWith("tt")) imdb else "tt$imdb"
        }
        // À défaut, l'ID TMDb au format "tmdb:<id>", puis l'id Emby préfixé.
        providerId("Tmdb")?.let { tmdb -> return "tmdb:$tmdb" }
        return "$ID_PREFIX$id"
    }

    /** Résout un id Stremio ("tt...", "tmdb:..." ou "emby:...") vers un vrai id d'item
     *  Emby. Null si rien trouvé. */
    private suspend fun resolveEmbyItemId(config: EmbyConfig, type: String, fullId: String): String? {
        // "emby:abc:2:5" splits into [abc, 2, 5], so the series "abc" is searched for season 2,
        // episode 5. "emby:abc" splits into [abc]; the negative index then yields null, so the id
        // "abc" is returned for non-series types.
        if (fullId.startsWith(ID_PREFIX)) {
            val parts = fullId.removePrefix(ID_PREFIX).split(":")
            val seasonNumber = parts.getOrNull(parts.size - 2)?.toIntOrNull()
            val episodeNumber = parts.getOrNull(parts.size - 1)?.toIntOrNull()
            if (parts.size >= 3 && seasonNumber != null && episodeNumber != null) {
                return episodeIdFor(config, parts[0], seasonNumber, episodeNumber)
            }
            if (type == "series") return null // id malformé, ne pas retourner un id de série comme s'il était un épisode
            return fullId.removePrefix(ID_PREFIX)
        }
        // Both values are assigned exactly once in the when branches below. Any other prefix
        // returns null at once.
        val rest: String
        val provider: String
        when {
            fullId.startsWith("tmdb:") -> {
                rest = fullId.removePrefix("tmdb:")
                provider = "tmdb"
            }
            fullId.startsWith("tt") -> {
                rest = fullId
                provider = "imdb"
            }
            else -> return null
        }
        // <id>[:<season>:<episode>]
        val parts = rest.split(":")
        // For "tt0903747:1:2" the query is "tt0903747", and the season and episode numbers are 1
        // and 2.
        val query = parts.firstOrNull() ?: return null
        if (query.isBlank()) return null
        val embyType = if (type == "series") "Series" else "Movie"
        val seriesOrMovieId = client.findItemId(config, embyType, provider, query) ?: return null
        // Movies resolve to the found item itself. Series need a season and an episode number, and
        // episodeIdFor returns null without both.
        if (type != "series") return seriesOrMovieId
        return episodeIdFor(config, seriesOrMovieId, parts.getOrNull(1)?.toIntOrNull(), parts.getOrNull(2)?.toIntOrNull())
    }

    /**
     * Fetches the full episode list of the series and returns the id of the first episode whose
     * season and episode numbers both match.
     */
    private suspend fun episodeIdFor(config: EmbyConfig, seriesId: String, season: Int?, episode: Int?): String? {
        if (season == null || episode == null) return null
        return client.episodes(config, seriesId)
            .firstOrNull { it.parentIndexNumber == season && it.indexNumber == episode }?.id
    }

    /**
     * Provider keys are matched without regard to case, so "IMDB" and "imdb" both match "Imdb". A
     * blank value counts as absent.
     */
    private fun EmbyItemDto.providerId(name: String): String? {
        return providerIds?.entries?.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.takeIf { it.isNotBlank() }
    }

    private fun backdrop(config: EmbyConfig, item: EmbyItemDto): String? {
        val tag = item.backdropImageTags?.firstOrNull()
        return client.backdropUrl(config, item.id, tag)
    }

    /**
     * Emby ticks are 10,000,000 per second. For example, 54,000,000,000 ticks is 5,400 s, or 90
     * min. Results of 0 minutes become null.
     */
    private fun runtimeMinutes(ticks: Long?): Int? {
        return ticks?.let { (it / 10_000_000L / 60L).toInt().takeIf { m -> m > 0 } }
    }

    private fun runtimeLabel(ticks: Long?): String? {
        return runtimeMinutes(ticks)?.let { "$it min" }
    }

    /**
     * Acteurs (avec personnage), réalisateur(s), scénariste(s) de l'item, avec l'URL
     * de photo servie par le serveur Emby.
     */
    private fun EmbyItemDto.peopleFields(config: EmbyConfig): Map<String, Any?> {
        // A null or empty people list adds no fields, not even app_extras.
        val allPeople = people ?: return emptyMap()
        if (allPeople.isEmpty()) return emptyMap()
        // People with no type count as cast, alongside actors and guest stars. Type matching
        // ignores case.
        val cast = allPeople.filter { it.type == null || it.type.isType("Actor") || it.type.isType("GuestStar") }
        val directors = allPeople.filter { it.type.isType("Director") }
        val writers = allPeople.filter { it.type.isType("Writer") }
        return buildMap<String, Any?> {
            // Listes de noms omises quand elles sont vides.
            cast.mapNotNull { it.name }.takeIf { it.isNotEmpty() }?.let { put("cast", it) }
            directors.mapNotNull { it.name }.takeIf { it.isNotEmpty() }?.let { put("director", it) }
            writers.mapNotNull { it.name }.takeIf { it.isNotEmpty() }?.let { put("writer", it) }
            // Unlike the name lists above, app_extras is always added once any people exist, even
            // if all three of its lists are empty.
            put("app_extras", mapOf(
                "cast" to cast.map { personMember(config, it) },
                "directors" to directors.map { personMember(config, it) },
                "writers" to writers.map { personMember(config, it) }
            ))
        }
    }

    private fun String?.isType(other: String) = this?.equals(other, ignoreCase = true) == true

    /**
     * A photo URL is built only when both the person id and the image tag are non-blank. It embeds
     * the server URL and the access token as the api_key query parameter.
     */
    private fun personMember(config: EmbyConfig, person: EmbyPersonDto): Map<String, String?> {
        val photo = if (person.id.isNullOrBlank() || person.primaryImageTag.isNullOrBlank()) {
            null
        } else {
            "${config.serverUrl}/Items/${person.id}/Images/Primary?tag=${person.primaryImageTag}&quality=90&maxWidth=300&api_key=${config.accessToken}"
        }
        return mapOf("name" to (person.name ?: ""), "character" to person.role, "photo" to photo)
    }

    /**
     * Splits "a=1&b=2" into a map. Pairs with no '=' or with an empty key are dropped, and a
     * repeated key keeps its last value.
     */
    private fun parseExtras(segment: String?): Map<String, String> = segment
        ?.takeIf { it.isNotBlank() }
        ?.split("&")
        ?.mapNotNull {
            val index = it.indexOf('=')
            if (index > 0) it.substring(0, index) to it.substring(index + 1) else null
        }
        ?.toMap() ?: emptyMap()

    /**
     * Every response is fixed-length JSON in UTF-8 with Cache-Control set to no-store.
     */
    private fun json(body: Any, status: Response.Status = Response.Status.OK): Response {
        val response = newFixedLengthResponse(status, "application/json; charset=utf-8", gson.toJson(body))
        return response.apply {
            addHeader("Cache-Control", "no-store")
        }
    }

    /**
     * MANIFEST_ID and ID_PREFIX are public. ID_PREFIX is the prefix that ecosystemId writes and
     * that the meta and stream handlers strip.
     */
    companion object {
        private const val TAG = "EmbyBridgeServer"
        const val MANIFEST_ID = "community.sysalin.emby"
        const val ID_PREFIX = "emby:"
        private const val PAGE_SIZE = 100

        // Type de catalogue dédié aux bibliothèques adultes.
        private const val ADULT_TYPE = "Porn"

        // Suffixes ajoutés à l'id de bibliothèque Emby pour choisir le tri du catalogue.
        private const val RANDOM_SUFFIX = ".random"
        /**
         * Both suffixes are matched with endsWith in serveCatalog, so a library id that already
         * ends with one of them would be read as that variant.
         */
        private const val LATEST_SUFFIX = ".latest"
    }
}
