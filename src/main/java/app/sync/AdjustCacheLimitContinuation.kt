/*
 * Suspend helpers that make a PlaybackHost refresh or reload with false.
 */
package app.sync

internal suspend fun PlaybackHost.adjustCacheLimit() {
    refresh(false)
}

internal suspend fun adjustCacheLimitSecondary(host: PlaybackHost) {
    host.reload(false)
}
