package app.auth

/** How an auth error is treated: the session is gone, or the failure may pass. */
enum class AuthErrorKind {
    INVALID_SESSION,
    TRANSIENT_FAILURE,
}
