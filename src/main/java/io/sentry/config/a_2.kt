package io.sentry.config

import party.ActiveParty
import party.PartyMemberStatus
import party.PartyPlayback

/** Watch-party sync helpers (the app's own, under this minified name). */
object a_2 {
    /** Present members, other than this device, not yet Ready and not in [excluded]. */
    @JvmStatic
    fun P(party: ActiveParty, excluded: Set<String>): Set<String> =
        party.partyPresence.filter { (id, presence) ->
            id != party.memberId && presence.status != PartyMemberStatus.Ready && id !in excluded
        }.keys

    /**
     * Where [playback] is at server time [atMs]: it moves on at its speed unless its "paused"
     * flag is set, and never goes below [minMs].
     */
    @JvmStatic
    fun p(playback: PartyPlayback, atMs: Long, minMs: Long): Long {
        if (playback.playing) return playback.positionMs.coerceAtLeast(minMs)
        val elapsed = (atMs - playback.positionRecordedAtMs).coerceAtLeast(0L)
        return (playback.positionMs + (elapsed * playback.speed).toLong()).coerceAtLeast(minMs)
    }

    /**
     * The key an Ixrivo library index files [media] under when its ids are not enough: its
     * lowercased title and year; null without a title.
     */
    @JvmStatic
    fun c(media: app.ixrivo.IxrivoMedia): String? =
        media.title?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }?.let { "$it:${media.year}" }
}
