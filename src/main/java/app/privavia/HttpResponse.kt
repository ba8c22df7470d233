package app.privavia

/** The name the PrivaVia HTTP client uses for [PrivaViaHttpResponse]. */
internal typealias HttpResponse = PrivaViaHttpResponse
