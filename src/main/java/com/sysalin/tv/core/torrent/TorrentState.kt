package com.sysalin.tv.core.torrent

/** What the torrent service is doing: nothing, finding peers, streaming (with its counters), or failed. */
sealed class TorrentState {
    data object Idle : TorrentState()

    data object Connecting : TorrentState()

    data class Streaming(
        val deliveredBytes: Long,
        val loadedBytes: Long,
        val downloadSpeed: Long,
        val seeds: Int,
        val peers: Int,
    ) : TorrentState()

    data class Error(val message: String) : TorrentState()
}
