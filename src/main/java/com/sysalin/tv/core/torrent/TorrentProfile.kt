package com.sysalin.tv.core.torrent

/** How hard the torrent engine works: few connections and little bandwidth, a middle way, or all it can. */
enum class TorrentProfile {
    SOFT,
    BALANCED,
    FAST,
}
