package app.ixrivo

/** A history item under the name IxrivoHistoryStatus gives its target. */
typealias DetailHelper = app.tracking.TrackingHistoryItem
