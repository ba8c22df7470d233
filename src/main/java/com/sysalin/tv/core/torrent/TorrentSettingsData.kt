package com.sysalin.tv.core.torrent

/** The stored torrent settings: whether P2P streams play, the stats overlay, the disk cache and the engine profile. */
data class TorrentSettingsData(
    val p2pEnabled: Boolean,
    val hideTorrentStats: Boolean,
    val cacheSize: TorrentCacheSize,
    val profile: TorrentProfile,
)
