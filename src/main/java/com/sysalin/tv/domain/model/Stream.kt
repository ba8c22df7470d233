package com.sysalin.tv.domain.model

import app.sync5.ServerPlaybackTarget

/**
 * One way to play a video, as an addon, plugin or media server offers it: a direct [url], a
 * torrent ([infoHash] and [fileIdx], or what [clientResolve] names), a YouTube id or an
 * [externalUrl] opened outside the player.
 */
data class Stream(
    val name: String? = null,
    val title: String? = null,
    val description: String? = null,
    val url: String? = null,
    val ytId: String? = null,
    val infoHash: String? = null,
    val fileIdx: Int? = null,
    val externalUrl: String? = null,
    val behaviorHints: StreamBehaviorHints? = null,
    val addonName: String = "",
    val addonLogo: String? = null,
    val sources: List<String>? = null,
    val clientResolve: StreamClientResolve? = null,
    val subtitles: List<Subtitle> = emptyList(),
    val localFileSize: Long? = null,
    val badges: List<StreamBadge> = emptyList(),
    val bellebexCacheStatus: StreamBellebexCacheStatus? = null,
    /** The scraper that found the stream, when a plugin rather than an addon did. */
    val pluginSourceName: String? = null,
    /** The media-server item and source to register a playback session for before playing. */
    val serverTarget: ServerPlaybackTarget? = null,
) {
    /** The torrent hash, from the stream or else from what the client must resolve. */
    val effectiveInfoHash: String? get() = infoHash?.takeIf { it.isNotBlank() } ?: clientResolve?.infoHash?.takeIf { it.isNotBlank() }

    val effectiveFileIdx: Int? get() = fileIdx ?: clientResolve?.fileIdx

    /** The magnet link of a torrent stream: the resolver's own, else one built from the hash and trackers. */
    val torrentMagnetUri: String?
        get() {
            clientResolve?.magnetUri?.takeIf { it.isNotBlank() }?.let { return it }
            val hash = effectiveInfoHash ?: return null
            val trackers = (sources ?: clientResolve?.sources).orEmpty()
                .filter { it.startsWith("tracker:") }
                .joinToString("") { "&tr=" + java.net.URLEncoder.encode(it.removePrefix("tracker:"), "UTF-8") }
            return "magnet:?xt=urn:btih:$hash$trackers"
        }

    /** The address the player opens: the direct URL. */
    val streamUrl: String? get() = url

    val isTorrent: Boolean get() = url.isNullOrBlank() && effectiveInfoHash != null

    /** Opened outside the app rather than played. */
    val isExternal: Boolean get() = url.isNullOrBlank() && !externalUrl.isNullOrBlank()

    /** A debrid service's file that the addon named ([clientResolve]'s service) and that still needs a link. */
    fun isDirectBellebex(): Boolean = url.isNullOrBlank() && !clientResolve?.service.isNullOrBlank()

    /** A plain torrent, with no link and no service named, that the app resolves with the user's own debrid key. */
    fun needsLocalBellebexResolve(): Boolean = url.isNullOrBlank() && !isDirectBellebex() && effectiveInfoHash != null

    /** A key for the stream in a list: its addon and what it plays, with [occurrence] telling equal ones apart. */
    fun stableKey(occurrence: Int): String =
        listOf(addonName, url ?: effectiveInfoHash ?: externalUrl ?: ytId ?: name.orEmpty(), effectiveFileIdx ?: "", occurrence).joinToString("|")
}
