/*
 * Holds what a stream leaves for the app to resolve itself, as plain data in which every field is
 * nullable, so a source may leave any of them out. Stream reads infoHash, fileIdx, magnetUri,
 * sources and service from StreamClientResolve to build its magnet link and to decide whether a
 * debrid service or a local resolve is needed. Its stream field leads through
 * StreamClientResolveStream to the raw release details, and from there to the parsed release-name
 * fields.
 */
package com.sysalin.tv.domain.model

/** What the app must resolve itself (a torrent or a debrid service's file) before a stream plays. */
data class StreamClientResolve(
    val type: String?,
    val infoHash: String?,
    val fileIdx: Int?,
    val magnetUri: String?,
    val sources: List<String>?,
    val torrentName: String?,
    val filename: String?,
    val mediaType: String?,
    val mediaId: String?,
    val mediaOnlyId: String?,
    val title: String?,
    val season: Int?,
    val episode: Int?,
    val service: String?,
    val serviceIndex: Int?,
    val serviceExtension: String?,
    val isCached: Boolean?,
    val stream: StreamClientResolveStream?,
)

/**
 * Wraps the raw release details; a null raw means none were given.
 */
data class StreamClientResolveStream(val raw: StreamClientResolveRaw?)

/**
 * The torrent's release details as the source gives them, with its name broken down under parsed.
 */
data class StreamClientResolveRaw(
    val torrentName: String?,
    val filename: String?,
    val size: Long?,
    val folderSize: Long?,
    val tracker: String?,
    val indexer: String?,
    val network: String?,
    val parsed: StreamClientResolveParsed?,
)

/** Release-name fields parsed out of a torrent's file name. */
data class StreamClientResolveParsed(
    val rawTitle: String?,
    val parsedTitle: String?,
    val year: Int?,
    val resolution: String?,
    val seasons: List<Int>?,
    val episodes: List<Int>?,
    val quality: String?,
    val hdr: List<String>?,
    val codec: String?,
    val audio: List<String>?,
    val channels: List<String>?,
    val languages: List<String>?,
    val group: String?,
    val network: String?,
    val edition: String?,
    val duration: Int?,
    val bitDepth: String?,
    val extended: Boolean?,
    val theatrical: Boolean?,
    val remastered: Boolean?,
    val unrated: Boolean?,
)
