package com.sysalin.tv.data.local

/**
 * The watched-series store under the name SetUpdateLambda writes its key by (PlaybackStarter.key,
 * the set of fully watched series ids).
 */
typealias PlaybackStarter = WatchedSeriesStateHolder
