/*
 * Describes one playable media source. Id is required, every other field has a default, and
 * MediaStreams nests a list of MediaStream values. MediaSourceSerializer handles the wire form and
 * takes its list serializer from the companion below.
 */
package mediabrowser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.Serializable

@Serializable(with = MediaSourceSerializer::class)
internal data class MediaSource(
    @SerialName("Id") val id: String,
    @SerialName("Type") val type: String? = null,
    @SerialName("Name") val name: String? = null,
    @SerialName("Path") val path: String? = null,
    @SerialName("Container") val container: String? = null,
    @SerialName("Size") val size: Long? = null,
    @SerialName("ETag") val eTag: String? = null,
    @SerialName("SupportsDirectPlay") val supportsDirectPlay: Boolean = false,
    @SerialName("SupportsDirectStream") val supportsDirectStream: Boolean = false,
    @SerialName("TranscodingUrl") val transcodingUrl: String? = null,
    @SerialName("DefaultAudioStreamIndex") val defaultAudioStreamIndex: Int? = null,
    @SerialName("MediaStreams") val mediaStreams: List<MediaStream> = emptyList()
) {
    companion object {
        /** MediaSourceSerializer's child serializers by element index: only MediaStreams (11) reads one, the others are never read. */
        internal val lazySerializers: Array<Lazy<KSerializer<*>>> = Array(12) { index ->
            if (index == 11) lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(MediaStream.serializer()) } else lazyOf(Unit.serializer())
        }
    }
}
