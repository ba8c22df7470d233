/*
 * Pairs an optional account scope with its watch-progress cache, which is empty by default.
 */
package app.privavia

data class PrivaViaProgressState(
    val scope: AccountScope? = null,
    val projection: WatchProgressCache = WatchProgressCache.EMPTY
)
