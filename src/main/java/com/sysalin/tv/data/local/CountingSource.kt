package com.sysalin.tv.data.local

/**
 * The watched-items store under the name WatchProgressCollector, the watched-items lambdas and
 * the scrobbler give it (the same items key, decodeItems and add/remove/replace operations).
 */
typealias CountingSource = WatchedItemsPreferences
