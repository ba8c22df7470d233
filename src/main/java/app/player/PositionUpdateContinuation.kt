package app.player

import kotlinx.coroutines.flow.update

fun currentPositionReached(lc: PlayerViewModel, p: Long, v: Boolean) {
    // The player is released before the reload; a p of zero or less leaves pendingSeekMs
    // unchanged.
    lc.releasePlayerInternal(false, false)

    // Remember the position to seek to once playback is set up again
    if (p > 0L) lc.setPendingSeekMs.update { it.copy(
        pendingSeekMs = p
    ) }

    HostUtils.reloadPlayer(lc, isPlaying = v)
}
