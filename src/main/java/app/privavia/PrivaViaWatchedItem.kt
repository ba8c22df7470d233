package app.privavia

/** The name the sync snapshot uses for a watched record. */
typealias PrivaViaWatchedItem = PrivaViaWatchedRecord
