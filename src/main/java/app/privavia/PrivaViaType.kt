package app.privavia

/** The name the watched records use for the kinds PrivaVia lists. */
typealias PrivaViaType = MediaType2
