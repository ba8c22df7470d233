package app.privavia

/** Why the last PrivaVia sync failed. */
enum class PrivaViaSyncError {
    AUTHORIZATION_REVOKED,
    INVALID_RESPONSE,
    RATE_LIMIT,
    UNAVAILABLE,
}

/** The name the PrivaVia settings page gives the same errors. */
typealias PrivaViaApiError = PrivaViaSyncError
