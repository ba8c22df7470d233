package app.privavia

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads PrivaVia's JSON answers. Lookups taking several keys use the first key that holds a value;
 * a body or value of the wrong shape throws [ListParseException].
 */
object JsonParser {
    fun parse(body: String): JsonElement = runCatching { Json.parseToJsonElement(body) }.getOrElse { throw ListParseException() }

    fun asObject(element: JsonElement): JsonObject = element as? JsonObject ?: throw ListParseException()

    private fun primitive(obj: JsonObject, keys: Array<out String>): JsonPrimitive? =
        keys.firstNotNullOfOrNull { key -> (obj[key] as? JsonPrimitive)?.takeIf { it.content != "null" || it.isString } }

    /** A non-blank string value, or null. */
    fun findString(obj: JsonObject, vararg keys: String): String? = findOptionalString(obj, *keys)?.takeIf { it.isNotBlank() }

    /** A string or number value as text, or null. */
    fun findOptionalString(obj: JsonObject, vararg keys: String): String? = primitive(obj, keys)?.content

    fun findInt(obj: JsonObject, vararg keys: String): Int? = primitive(obj, keys)?.content?.toIntOrNull()

    fun findLong(obj: JsonObject, vararg keys: String): Long? = primitive(obj, keys)?.content?.toLongOrNull()

    fun findObject(key: String, obj: JsonObject): JsonObject? = obj[key] as? JsonObject

    fun findArray(key: String, obj: JsonObject): JsonArray? = obj[key] as? JsonArray

    /** The names PrivaViaWatchedDecoder reads these by; a missing array reads as an empty one. */
    fun getObject(key: String, obj: JsonObject): JsonObject? = findObject(key, obj)
    fun getArray(key: String, obj: JsonObject): JsonArray = findArray(key, obj) ?: JsonArray(emptyList())
    fun getInt(obj: JsonObject, vararg keys: String): Int? = findInt(obj, *keys)
    fun toPrivaViaMedia(obj: JsonObject): PrivaViaMedia = mediaOf(obj)

    /** A title object: its "ids" (at least one) and what it shows. */
    fun mediaOf(obj: JsonObject): PrivaViaMedia {
        val ids = findObject("ids", obj) ?: throw ListParseException()
        val contentIds = ContentIds(
            privavia = findLong(ids, "privavia", "id"),
            slug = findString(ids, "slug"),
            imdb = findString(ids, "imdb"),
            tmdb = findLong(ids, "tmdb"),
            tvdb = findLong(ids, "tvdb"),
        )
        if (contentIds.keyString() == "none") throw ListParseException()
        return PrivaViaMedia(
            ids = contentIds,
            title = findString(obj, "title", "name"),
            year = findInt(obj, "year"),
            poster = findString(obj, "poster"),
            runtimeMinutes = findInt(obj, "runtime")?.takeIf { it > 0 },
        )
    }

    /**
     * One page of a paged sync answer: the items under [containers] (each item a title under
     * "movie" or "show", with its time under [timeKeys] and, for episodes, "episode"), and the
     * paging fields next_cursor, next_offset, server_time and full_sync.
     */
    internal fun playbackPage(body: String, containers: Map<String, MediaType2>, vararg timeKeys: String): PrivaViaPage<PrivaViaPlayback> {
        val root = asObject(parse(body))
        if (containers.keys.none(root::containsKey)) throw ListParseException()
        val items = containers.flatMap { (key, type) ->
            (findArray(key, root) ?: JsonArray(emptyList())).map { element ->
                val item = asObject(element)
                val episode = findObject("episode", item)
                val media = mediaOf(findObject(if (type == MediaType2.MOVIE) "movie" else "show", item) ?: throw ListParseException())
                PrivaViaPlayback(
                    id = findLong(item, "id") ?: 0L,
                    type = type,
                    media = media,
                    progressPercent = findOptionalString(item, "progress")?.toFloatOrNull()?.takeIf { it.isFinite() && it in 0f..100f } ?: 0f,
                    pausedAt = findString(item, *timeKeys) ?: throw ListParseException(),
                    seasonNumber = findInt(item, "season") ?: episode?.let { findInt(it, "season") },
                    episodeNumber = episode?.let { findInt(it, "number", "episode") },
                    episodeTitle = episode?.let { findOptionalString(it, "title", "name") },
                    runtimeMinutes = media.runtimeMinutes,
                )
            }
        }
        return buildResult(root, items)
    }

    /** A page of [items] with the paging fields of [root]: next_cursor, next_offset, server_time and full_sync. */
    fun <T> buildResult(root: JsonObject, items: List<T>): PrivaViaPage<T> = PrivaViaPage(
        items = items,
        nextCursor = findString(root, "next_cursor"),
        nextOffset = findInt(root, "next_offset"),
        serverTime = findString(root, "server_time"),
        requiresFullSync = findOptionalString(root, "full_sync") == "true",
    )
}

/** A page of /sync/dropped: dropped movies. */
internal fun parseDropped(body: String) = JsonParser.playbackPage(body, mapOf("movies" to MediaType2.MOVIE), "dropped_at", "updated_at")

/** A page of /sync/seasons/dropped: dropped seasons of shows. */
internal fun parseDroppedSeasons(body: String) = JsonParser.playbackPage(body, mapOf("seasons" to MediaType2.SEASON), "dropped_at", "updated_at")

/** An array's elements, as PrivaViaWatchedDecoder reads them. */
val JsonArray.items: List<JsonElement> get() = this
