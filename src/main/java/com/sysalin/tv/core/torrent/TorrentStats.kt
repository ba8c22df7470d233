package com.sysalin.tv.core.torrent

/** The counters of the stream of one torrent (infoHash), read while the player polls them. */
data class TorrentStats(
    val infoHash: String,
    val status: TorrentStatus,
    val activePeers: Int,
    val downloadSpeed: Long,
    val loadedBytes: Long,
)
