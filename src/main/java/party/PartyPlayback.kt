package party

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One playback state of the party, numbered by [seq] and sent by [actorMemberId]. On the wire
 * [playing] is "paused" and [bufferReady] is "waiting": a true [playing] reads as paused (the
 * notices report it so), a true [bufferReady] as a hold while members get ready. [positionMs] was
 * the position at server time [positionRecordedAtMs].
 */
@Serializable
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
)
