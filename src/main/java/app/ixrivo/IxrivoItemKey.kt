package app.ixrivo

/** The name WatchProgressSnapshot and ContentStateCollector give the first commit's progress key (normalized content id, season, episode). */
internal typealias IxrivoItemKey = IxrivoProjectionItemKey
