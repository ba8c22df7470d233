/*
 * Pairs a session refresh result with an optional error, null by default.
 */
package app.auth

data class SessionRefreshOutcome(
    val result: SessionRefreshResult,
    val error: Throwable? = null,
)
