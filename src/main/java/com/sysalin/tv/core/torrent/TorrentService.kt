package com.sysalin.tv.core.torrent

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Streams a torrent for the player and reports its state. A source that comes with a direct URL
 * (an addon's HTTP mirror of the file) is played from that URL; a bare info hash needs the
 * on-device torrent engine, which this build does not hold, so it ends in an error state. P2P
 * streams play only while the torrent settings allow them.
 */
class TorrentService(private val context: Context, private val torrentSettings: TorrentSettings) {
    val lifecycleLock = Any()

    internal val _state = MutableStateFlow<TorrentState>(TorrentState.Idle)
    val state: StateFlow<TorrentState> = _state.asStateFlow()

    /** Bytes the engine keeps on disk of what it fetched; nothing is kept without an engine. */
    private val _cacheState = MutableStateFlow(0L)
    val cacheState: StateFlow<Long> = _cacheState.asStateFlow()

    @Volatile
    var currentTorrentId: String? = null

    @Volatile
    var currentStreamId: String? = null

    /** Bumped on every start and stop, so a late result of an older stream is told apart. */
    @Volatile
    var streamGeneration: Int = 0

    private var currentStats: TorrentStats? = null

    private val profileKey = stringPreferencesKey("profile")

    /**
     * Starts the stream of streamSource (an info hash) and returns the URL the player opens, or
     * null when it can't start.
     */
    suspend fun startStream(streamSource: String?, fileIdx: Int?, directUrl: String?, trackers: List<String>): String? {
        val generation = synchronized(lifecycleLock) {
            streamGeneration += 1
            currentTorrentId = streamSource
            currentStreamId = fileIdx?.let { "$streamSource:$it" } ?: streamSource
            _state.value = TorrentState.Connecting
            streamGeneration
        }
        val settings = torrentSettings.settings.first()
        synchronized(lifecycleLock) {
            // A stop or a newer start while the settings were read wins.
            if (generation != streamGeneration) return null
            if (!settings.p2pEnabled) {
                _state.value = TorrentState.Error(unknownErrorMessage())
                return null
            }
            if (directUrl.isNullOrBlank() || !(directUrl.startsWith("http://") || directUrl.startsWith("https://"))) {
                _state.value = TorrentState.Error(unknownErrorMessage())
                return null
            }
            currentStats = TorrentStats(streamSource.orEmpty(), TorrentStatus.DOWNLOADING, 0, 0L, 0L)
            _state.value = TorrentState.Streaming(0L, 0L, 0L, 0, 0)
            return directUrl
        }
    }

    fun stopStream() {
        synchronized(lifecycleLock) {
            streamGeneration += 1
            currentTorrentId = null
            currentStreamId = null
            currentStats = null
            _state.value = TorrentState.Idle
        }
    }

    /** The counters of the running stream of infoHash, or null when none runs. */
    fun getStats(infoHash: String): TorrentStats? = currentStats?.takeIf { it.infoHash == infoHash }

    /** Keeps the engine profile the torrent settings read. */
    suspend fun setTorrentProfile(profile: TorrentProfile) {
        context.torrentDataStore.edit { it[profileKey] = profile.name }
    }

    fun unknownErrorMessage(): String = context.getString(com.sysalin.tv.R.string.error_unknown)
}
