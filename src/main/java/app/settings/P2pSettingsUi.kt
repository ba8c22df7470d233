/*
 * Immutable state for the peer-to-peer settings screen: switches, torrent profile, cache size,
 * cache summary and whether the cache can be cleared.
 */
package app.settings

import com.sysalin.tv.core.torrent.TorrentCacheSize
import com.sysalin.tv.core.torrent.TorrentProfile

data class P2pSettingsUi(
    val enabled: Boolean,
    val hideStats: Boolean,
    val profile: TorrentProfile,
    val cacheSize: TorrentCacheSize,
    val cacheSummary: String,
    val cacheClearEnabled: Boolean,
)
