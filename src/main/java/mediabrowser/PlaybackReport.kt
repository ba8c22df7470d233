package mediabrowser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of a media server's playback report (started, progress, stopped): the item and media
 * source, the play session, the position in ticks of 100 ns, the pause state and the play method's
 * wire name. CanSeek and EventName are sent only when they differ from their defaults.
 */
@Serializable(with = PlaybackReportSerializer::class)
internal data class PlaybackReport(
    @SerialName("ItemId") val itemId: String,
    @SerialName("MediaSourceId") val mediaSourceId: String,
    @SerialName("PlaySessionId") val playSessionId: String?,
    @SerialName("PositionTicks") val positionTicks: Long,
    @SerialName("IsPaused") val isPaused: Boolean,
    @SerialName("PlayMethod") val playMethod: String,
    @SerialName("CanSeek") val canSeek: Boolean = true,
    @SerialName("EventName") val eventName: String? = null
)
