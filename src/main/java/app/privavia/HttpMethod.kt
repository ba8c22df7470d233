package app.privavia

/** The name the PrivaVia HTTP client and sync repository use for [HttpMethod2]. */
typealias HttpMethod = HttpMethod2
