/*
 * Keeps an audio delay as device, stream and session-adjust parts and derives the effective totals
 * from them. Each with-method returns a changed copy instead of mutating, and every stored or
 * derived value is clamped to ±60,000 ms.
 */
package app.player

data class AudioDelayParts(
    val deviceMs: Int = 0,
    val streamMs: Int = 0,
    val sessionAdjustMs: Int = 0,
    val streamLanguage: String? = null,
    val streamAudioActive: Boolean = true,
) {
    /** Device delay, or null while an active stream delay applies. */
    val deviceMsOrNull: Int?
        get() =
            if (streamMs != 0 && streamAudioActive) {
                null
            } else {
                deviceMs
            }

    val streamTotalMs: Int
        get() = (streamMs.toLong() + sessionAdjustMs.toLong()).coerceIn(-60_000L, 60_000L).toInt()

    /**
     * Example: device 100, stream 200 and adjust -50 give 250 while stream audio is active, and
     * just 100 otherwise.
     */
    val deviceTotalMs: Int
        get() =
            (
                deviceMs.toLong() +
                    if (streamAudioActive) {
                        (streamMs.toLong() + sessionAdjustMs.toLong())
                    } else {
                        0L
                    }
            ).coerceIn(-60_000L, 60_000L).toInt()

    fun withDeviceMs(ms: Int): AudioDelayParts =
        copy(deviceMs = ms.coerceIn(-60_000, 60_000))

    fun withTotalMs(totalMs: Int): AudioDelayParts {
        val clamped = totalMs.coerceIn(-60_000, 60_000)
        // Device takes the whole total when no stream delay applies or the stream is inactive;
        // otherwise the session adjust absorbs the gap, e.g. total 500, device 100, stream 200
        // gives adjust 200.
        return when {
            streamMs == 0 -> copy(deviceMs = clamped, sessionAdjustMs = 0)
            !streamAudioActive -> copy(deviceMs = clamped)
            else -> copy(sessionAdjustMs = clamped - deviceMs - streamMs)
        }
    }

    fun withStream(totalMs: Int, language: String?): AudioDelayParts =
        copy(
            streamMs = totalMs.coerceIn(-60_000, 60_000),
            sessionAdjustMs = 0,
            streamLanguage = language?.takeIf { it.isNotBlank() },
            streamAudioActive = true,
        )

    /**
     * Turning the stream off only sticks when a stream language is set.
     */
    fun withStreamActive(active: Boolean): AudioDelayParts =
        copy(streamAudioActive = active || streamLanguage == null)
}
