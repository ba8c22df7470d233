package app.player

/** The stall watchdog's decision: seek past the stuck buffer edge, or why it does not. */
sealed interface StallRecoveryAction {
    data object UnknownDuration : StallRecoveryAction
    data object NotAhead : StallRecoveryAction
    data object NotForward : StallRecoveryAction
    data class SeekAhead(val targetMs: Long) : StallRecoveryAction
}
