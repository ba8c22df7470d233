package app.privavia

/** The name the PrivaVia HTTP client uses for [HttpResponse2]. */
internal typealias HttpResponse = HttpResponse2
