package app.ixrivo

/** The deleted counts under the name RemoveFromHistory gives them. */
typealias FetchUrlTask = IxrivoDeletedCounts
