package app.privavia

/** A sync bucket under the name WatchedSyncer and PrivaViaWatchedSync give it. */
typealias EntryState = PrivaViaSyncBucket
