/*
 * Groups four state flags with a Counters value as one immutable input.
 */
package app.player

data class Input(
    val enabled: Boolean,
    val waitingForSurface: Boolean,
    val idleActive: Boolean,
    val cacheProgressing: Boolean,
    val counters: Counters
)
