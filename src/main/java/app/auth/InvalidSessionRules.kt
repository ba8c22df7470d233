package app.auth

/** Tells an answer that ends the session apart from one that may pass. */
object InvalidSessionRules {
    private val invalidSessionHints = listOf(
        "invalid refresh token",
        "refresh token is not valid",
        "refresh token not found",
        "refresh_token_not_found",
        "invalid_grant",
        "session not found",
        "session_not_found",
        "invalid session",
        "invalid token",
    )

    /** 401 always ends the session; 400 and 403 only when the body names a dead token or session. */
    fun isInvalidSession(statusCode: Int, body: String?): Boolean {
        if (statusCode == 401) return true
        if (statusCode != 400 && statusCode != 403) return false
        val text = body.orEmpty().lowercase()
        return invalidSessionHints.any { text.contains(it) }
    }
}
