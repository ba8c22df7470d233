package mediabrowser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One stream of a media server's media source (video, audio or subtitle): its type, index, codec,
 * language and title, the picture size, and how an external subtitle is delivered.
 */
@Serializable(with = MediaStreamSerializer::class)
@SerialName("com.sysalin.tv.data.mediaserver.mediabrowser.MediaStream")
internal data class MediaStream(
    @SerialName("Type") val type: String? = null,
    @SerialName("Index") val index: Int? = null,
    @SerialName("Codec") val codec: String? = null,
    @SerialName("Language") val language: String? = null,
    @SerialName("DisplayTitle") val displayTitle: String? = null,
    @SerialName("Width") val width: Int? = null,
    @SerialName("Height") val height: Int? = null,
    @SerialName("IsExternal") val isExternal: Boolean = false,
    @SerialName("DeliveryMethod") val deliveryMethod: String? = null,
    @SerialName("DeliveryUrl") val deliveryUrl: String? = null,
)
