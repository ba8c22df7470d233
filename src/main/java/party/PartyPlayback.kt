package party

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * One playback state of the party, numbered by [seq] and sent by [actorMemberId]. On the wire
 * [playing] is "paused" and [bufferReady] is "waiting": a true [playing] reads as paused (the
 * notices report it so), a true [bufferReady] as a hold while members get ready. [positionMs] was
 * the position at server time [positionRecordedAtMs]. Its wire form is
 * [PartyPlaybackSerializer].
 */
@Serializable(with = PartyPlaybackSerializer::class)
@SerialName("com.sysalin.tv.core.party.PartyPlayback")
data class PartyPlayback(
    val seq: Long,
    @SerialName("member_id") val actorMemberId: String? = null,
    @SerialName("paused") val playing: Boolean,
    @SerialName("position_ms") val positionMs: Long,
    @SerialName("rate") val speed: Float = 1f,
    @SerialName("at") val positionRecordedAtMs: Long,
    @SerialName("media_key") val mediaKey: String? = null,
    @SerialName("waiting") val bufferReady: Boolean = false,
) {
    /** The wire names the player's sync loop reads (PlaybackSyncKt). */
    val senderId: String? get() = actorMemberId
    val rate: Float get() = speed
    val paused: Boolean get() = playing
    val revision: Long get() = seq
    /**
     * The form [PartyPlaybackSerializer] builds it in: bit n of [seen] is set when element n was
     * read; seq, paused, position_ms and at (0x2D) must be there, and an absent optional key keeps
     * its default.
     */
    @OptIn(InternalSerializationApi::class)
    internal constructor(
        seen: Int, seq: Long, actorMemberId: String?, playing: Boolean, positionMs: Long, speed: Float,
        positionRecordedAtMs: Long, mediaKey: String?, bufferReady: Boolean,
    ) : this(
        seq.also { if (seen and 0x2D != 0x2D) throwMissingFieldException(seen, 0x2D, PartyPlaybackSerializer.descriptor) },
        if (seen and 0x2 != 0) actorMemberId else null, playing, positionMs, if (seen and 0x10 != 0) speed else 1f,
        positionRecordedAtMs, if (seen and 0x40 != 0) mediaKey else null, seen and 0x80 != 0 && bufferReady,
    )
}
