package app.privavia

/**
 * The title a watched record points at: the same [PrivaViaMedia] the watched decoder reads
 * (JsonParser.toPrivaViaMedia), under the name the record gives it.
 */
typealias PrivaViaMediaStub = PrivaViaMedia
