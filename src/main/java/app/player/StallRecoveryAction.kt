package app.player

/** The stall watchdog's decision: seek past the stuck buffer edge ([SeekPastBufferedEdge]), or why it does not. */
interface StallRecoveryAction {
    data object UnknownDuration : StallRecoveryAction
    data object NotAhead : StallRecoveryAction
    data object NotForward : StallRecoveryAction
}
