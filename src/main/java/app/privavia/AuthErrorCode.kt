package app.privavia

/** Why a PrivaVia sign-in or an authorized call failed. */
enum class AuthErrorCode {
    MISSING_CLIENT,
    INVALID_RESPONSE,
    INSUFFICIENT_SCOPE,
    CODE_EXPIRED,
    ACCESS_DENIED,
    AUTHORIZATION_REVOKED,
}
