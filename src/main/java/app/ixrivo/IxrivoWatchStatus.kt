package app.ixrivo

/** The watch status under the name IxrivoHistoryStatus gives it. */
typealias IxrivoWatchStatus = WatchStatus
