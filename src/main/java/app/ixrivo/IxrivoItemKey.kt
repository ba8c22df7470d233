package app.ixrivo

/** The name WatchProgressSnapshot and ContentStateCollector give the progress key (normalized content id, season, episode). */
internal typealias IxrivoItemKey = IxrivoProjectionItemKey
