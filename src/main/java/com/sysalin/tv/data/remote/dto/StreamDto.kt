/*
 * Describes each stream of an addon's stream response and everything nested in it as plain data
 * classes. Fields are optional, except that a subtitle's url and lang default to empty strings.
 * One stream can name its media in several ways at once: a direct url, a YouTube id, a torrent
 * info hash with file index and sources, or an external url. Subtitles travel inside the stream.
 * clientResolve carries what must be resolved before playback, and its stream.raw branch holds the
 * file details and the parsed release name.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/** One stream of an addon's stream response. */
data class StreamDto(
    @Json(name = "name") val name: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "ytId") val ytId: String? = null,
    @Json(name = "infoHash") val infoHash: String? = null,
    @Json(name = "fileIdx") val fileIdx: Int? = null,
    @Json(name = "externalUrl") val externalUrl: String? = null,
    @Json(name = "behaviorHints") val behaviorHints: BehaviorHintsDto? = null,
    @Json(name = "sources") val sources: List<String>? = null,
    @Json(name = "clientResolve") val clientResolve: StreamClientResolveDto? = null,
    @Json(name = "subtitles") val subtitles: List<StreamSubtitleDto>? = null
)

/** A subtitle carried inside a stream. */
data class StreamSubtitleDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "url") val url: String = "",
    @Json(name = "lang") val lang: String = "",
    @Json(name = "headers") val headers: Map<String, String>? = null
)

/** What the client must resolve itself (a torrent or a debrid service file) before playing. */
data class StreamClientResolveDto(
    @Json(name = "type") val type: String? = null,
    @Json(name = "infoHash") val infoHash: String? = null,
    @Json(name = "fileIdx") val fileIdx: Int? = null,
    @Json(name = "magnetUri") val magnetUri: String? = null,
    @Json(name = "sources") val sources: List<String>? = null,
    @Json(name = "torrentName") val torrentName: String? = null,
    @Json(name = "filename") val filename: String? = null,
    @Json(name = "mediaType") val mediaType: String? = null,
    @Json(name = "mediaId") val mediaId: String? = null,
    @Json(name = "mediaOnlyId") val mediaOnlyId: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "season") val season: Int? = null,
    @Json(name = "episode") val episode: Int? = null,
    @Json(name = "service") val service: String? = null,
    @Json(name = "serviceIndex") val serviceIndex: Int? = null,
    @Json(name = "serviceExtension") val serviceExtension: String? = null,
    @Json(name = "isCached") val isCached: Boolean? = null,
    @Json(name = "stream") val stream: StreamClientResolveStreamDto? = null
)

/**
 * A wrapper whose only field, raw, matches the JSON path clientResolve.stream.raw. A missing
 * stream or raw key leaves the value null at that level.
 */
data class StreamClientResolveStreamDto(
    @Json(name = "raw") val raw: StreamClientResolveRawDto? = null
)

/**
 * size and folderSize are Long, so values above Int's 2147483647, such as 4294967296, still parse
 * without overflow. This network field and the one inside parsed are separate keys at different
 * depths.
 */
data class StreamClientResolveRawDto(
    @Json(name = "torrentName") val torrentName: String? = null,
    @Json(name = "filename") val filename: String? = null,
    @Json(name = "size") val size: Long? = null,
    @Json(name = "folderSize") val folderSize: Long? = null,
    @Json(name = "tracker") val tracker: String? = null,
    @Json(name = "indexer") val indexer: String? = null,
    @Json(name = "network") val network: String? = null,
    @Json(name = "parsed") val parsed: StreamClientResolveParsedDto? = null
)

/** Release-name fields a resolver parsed out of a torrent's file name. */
data class StreamClientResolveParsedDto(
    @Json(name = "raw_title") val rawTitle: String? = null,
    @Json(name = "parsed_title") val parsedTitle: String? = null,
    @Json(name = "year") val year: Int? = null,
    @Json(name = "resolution") val resolution: String? = null,
    @Json(name = "seasons") val seasons: List<Int>? = null,
    @Json(name = "episodes") val episodes: List<Int>? = null,
    @Json(name = "quality") val quality: String? = null,
    @Json(name = "hdr") val hdr: List<String>? = null,
    @Json(name = "codec") val codec: String? = null,
    @Json(name = "audio") val audio: List<String>? = null,
    @Json(name = "channels") val channels: List<String>? = null,
    @Json(name = "languages") val languages: List<String>? = null,
    @Json(name = "group") val group: String? = null,
    @Json(name = "network") val network: String? = null,
    @Json(name = "edition") val edition: String? = null,
    @Json(name = "duration") val duration: Int? = null,
    @Json(name = "bit_depth") val bitDepth: String? = null,
    @Json(name = "extended") val extended: Boolean? = null,
    @Json(name = "theatrical") val theatrical: Boolean? = null,
    @Json(name = "remastered") val remastered: Boolean? = null,
    @Json(name = "unrated") val unrated: Boolean? = null
)
