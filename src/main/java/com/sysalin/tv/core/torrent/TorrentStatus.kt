package com.sysalin.tv.core.torrent

/** The phase of one torrent stream, as its stats report it. */
enum class TorrentStatus {
    CONNECTING,
    DOWNLOADING,
    FINISHED,
}
