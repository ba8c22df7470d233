package com.sysalin.tv.core.torrent

/** How much disk the torrent engine may keep of what it fetched, in bytes: none, 2, 5 or 10 GB. */
enum class TorrentCacheSize(val bytes: Long) {
    NONE(0L),
    GB_2(2L shl 30),
    GB_5(5L shl 30),
    GB_10(10L shl 30),
}
