package playback

/**
 * Returns 0 when [skipDelay] is set, [delayMs] when it is positive, and otherwise the delay
 * computed by [provider] for [source].
 */
internal suspend fun delayedRelease(
    skipDelay: Boolean,
    delayMs: Long,
    provider: PlaybackDelayProvider,
    source: DeliverySource
): Long {
    if (skipDelay) return 0L
    // skipDelay wins over any delayMs; zero or negative delayMs defers to the provider.
    if (delayMs > 0L) return delayMs

    return provider.computeDelay(source)
}
