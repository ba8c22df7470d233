/*
 * Remembers the user and time of a profile pull to judge whether that pull is still fresh.
 */
package app.sync2

internal data class ProfilePullFreshness(
    val userId: String? = null,
    val pulledAtMs: Long = 0L
) {
    fun isFreshFor(nowMs: Long, candidateUserId: String): Boolean {
        // With a pull at 1000, the check is fresh through 10999 and stale at 11000. A zero time or
        // a clock that went backwards is stale.
        return userId == candidateUserId &&
            pulledAtMs > 0L &&
            nowMs >= pulledAtMs &&
            nowMs - pulledAtMs < PROFILE_PULL_FRESH_WINDOW_MS
    }

    private companion object {
        const val PROFILE_PULL_FRESH_WINDOW_MS = 10_000L
    }
}
