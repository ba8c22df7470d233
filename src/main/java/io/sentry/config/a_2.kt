package io.sentry.config

import androidx.compose.ui.graphics.vector.ImageVector
import party.ActiveParty
import party.PartyMemberStatus
import party.PartyPlayback
import party.SyncAction
import kotlin.math.abs

/** Watch-party sync helpers (the app's own, under this minified name). */
object a_2 {
    /** The party card's trailing icon (PartyCardLambda's watch-with-party row): a play arrow, guessed from what the row does. */
    @JvmStatic
    fun playArrowIcon(): ImageVector = ImageVector("PlayArrow")

    /** Present members, other than this device, not yet Ready and not in [excluded]. */
    @JvmStatic
    fun membersNotReady(party: ActiveParty, excluded: Set<String>): Set<String> =
        party.partyPresence.filter { (id, presence) ->
            id != party.memberId && presence.status != PartyMemberStatus.Ready && id !in excluded
        }.keys

    /**
     * Where [playback] is at server time [atMs]: it moves on at its speed unless its "paused"
     * flag is set; never below 0, nor past [durationMs] where that is known (above 0).
     */
    @JvmStatic
    fun positionAt(playback: PartyPlayback, atMs: Long, durationMs: Long): Long {
        val elapsed = if (playback.playing) 0L else (atMs - playback.positionRecordedAtMs).coerceAtLeast(0L)
        val position = (playback.positionMs + (elapsed * playback.speed).toLong()).coerceAtLeast(0L)
        return if (durationMs > 0L) position.coerceAtMost(durationMs) else position
    }

    /**
     * The key an Ixrivo library index files [media] under when its ids are not enough: its
     * lowercased title and year; null without a title.
     */
    @JvmStatic
    fun titleYearKey(media: app.ixrivo.IxrivoMedia): String? =
        media.title?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }?.let { "$it:${media.year}" }
}

/** Where [playback] is at server time [atMs] (a_2.positionAt), as the party sync loop calls it. */
fun expectedPositionMs(playback: PartyPlayback, atMs: Long, durationMs: Long): Long = a_2.positionAt(playback, atMs, durationMs)

/**
 * How the party's sync loop corrects this player's drift from the party position [expectedMs]
 * (guessed thresholds): 3 s off or more, or off by over 0.5 s while the party is paused, seeks
 * there; over 0.5 s off while it plays (down to 0.1 s once a correction rate is on) plays 5 %
 * faster or slower than the party's speed until caught up; closer than that, nothing.
 */
fun decideSyncAction(positionMs: Long, expectedMs: Long, playback: PartyPlayback, correcting: Boolean): SyncAction {
    val driftMs = positionMs - expectedMs
    return when {
        abs(driftMs) >= 3000L || playback.playing && abs(driftMs) > 500L -> SyncAction.Seek(expectedMs)
        playback.playing -> SyncAction.None
        abs(driftMs) > if (correcting) 100L else 500L -> SyncAction.SetRate(playback.speed * if (driftMs > 0L) 0.95f else 1.05f)
        else -> SyncAction.None
    }
}
