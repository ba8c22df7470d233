package app.privavia

/**
 * Every field has a default, so PrivaViaSyncState() has no scope, snapshot or error and is not
 * loading.
 */
data class PrivaViaSyncState(
    val scope: AccountScope? = null,
    val snapshot: PrivaViaSyncSnapshot? = null,
    val isLoading: Boolean = false,
    val error: PrivaViaSyncError? = null,
    val retryAtEpochMs: Long? = null,
    val attemptedAtEpochMs: Long? = null
)
