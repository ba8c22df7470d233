package com.sysalin.tv.data.local

/** Where Continue Watching's progress comes from: the app's own sync or a tracking provider. */
enum class WatchProgressSource {
    SYSALIN_SYNC, TRAKT, IXRIVO, PRIVAVIA;

    companion object {
        /** The source a stored name names; SYSALIN_SYNC for none or an unknown one (PreferenceMappingCollector's last mode). */
        fun fromName(name: String?): WatchProgressSource = entries.firstOrNull { it.name == name } ?: SYSALIN_SYNC
    }
}

/** The progress source under the names the tracking settings and the sync coordinator use. */
typealias LibraryDao = WatchProgressSource
typealias LibrarySourceType = WatchProgressSource
