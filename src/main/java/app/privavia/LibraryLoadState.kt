/*
 * Holds the scope, refresh flag, last error and attempt time of one library load.
 */
package app.privavia

data class LibraryLoadState(
    val scope: AccountScope? = null,
    val refreshing: Boolean = false,
    val error: Exception? = null,
    val attemptedAt: Long = 0L,
)
