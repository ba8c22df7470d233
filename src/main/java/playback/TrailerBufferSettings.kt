package playback

/**
 * A trailer buffer limit as the trailer composable reads it off [TrailerPlayerPool.trailerSettings]
 * when it builds the shared player: a limit that is on and not automatic lowers the default buffer
 * to [trailerBufferLimit]'s size.
 */
class TrailerBufferSettings(
    val trailerBufferLimitEnabled: Boolean,
    val trailerBufferAuto: Boolean,
    val trailerBufferLimit: TrailerBufferLimit,
)

/** A buffer limit in MB. */
@JvmInline
value class TrailerBufferLimit(val value: Int)
