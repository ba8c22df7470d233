package app.ixrivo

/** Why an Ixrivo call or sign-in failed on the account's side; its name is the error's message. */
enum class IxrivoAuthError {
    /** The request needs a signed-in account and the loaded profile holds no token. */
    NOT_AUTHENTICATED,

    /** Ixrivo refused the token the request carried (HTTP 401). */
    UNAUTHORIZED,
}
