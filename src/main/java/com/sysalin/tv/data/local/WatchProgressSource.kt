package com.sysalin.tv.data.local

/** Where Continue Watching's progress comes from: the app's own sync or a tracking provider. */
enum class WatchProgressSource { SYSALIN_SYNC, TRAKT, IXRIVO, PRIVAVIA }

/** The progress source under the names the tracking settings and the sync coordinator use. */
typealias LibraryDao = WatchProgressSource
typealias LibrarySourceType = WatchProgressSource
