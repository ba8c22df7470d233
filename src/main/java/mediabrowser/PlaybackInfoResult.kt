/*
 * Holds the media sources, play session id and error code of a playback info response.
 * PlaybackInfoResultSerializer reads the companion's array by field index to get the list
 * serializer.
 */
package mediabrowser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = PlaybackInfoResultSerializer::class)
internal data class PlaybackInfoResult(
    @SerialName("MediaSources") val mediaSources: List<MediaSourceInfo> = emptyList(),
    @SerialName("PlaySessionId") val playSessionId: String? = null,
    @SerialName("ErrorCode") val errorCode: String? = null
) {
    /**
     * PUBLICATION mode may run the initializer more than once on concurrent first access, but only
     * the first result is kept.
     */
    companion object {
        // Element serializers by field index; only the list field needs one, created on first use
        internal val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(MediaSourceSerializerHolder().serializer()) },
            null,
            null
        )
    }
}
