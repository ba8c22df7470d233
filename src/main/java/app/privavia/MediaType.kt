package app.privavia

/** The name most PrivaVia files use for [MediaType2] (they read MediaType.EPISODE, which only it has). */
typealias MediaType = MediaType2
