package app.auth

/** What a session refresh came to, as SessionRefreshOutcome holds it; no file names its cases. */
sealed interface SessionRefreshResult
