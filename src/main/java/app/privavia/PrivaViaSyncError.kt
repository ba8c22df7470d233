package app.privavia

/** Why the last PrivaVia sync failed. */
enum class PrivaViaSyncError {
    AUTHORIZATION_REVOKED,
    INVALID_RESPONSE,
    RATE_LIMIT,
    UNAVAILABLE,
}
