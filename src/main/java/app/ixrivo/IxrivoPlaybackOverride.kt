package app.ixrivo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/** An item of [IxrivoPlaybackOverride.playback]: one of the snapshot's playback sessions. */
typealias IxrivoPlaybackOverrideItem = IxrivoPlaybackSession

/**
 * The playback part of an Ixrivo sync snapshot with its storage revision (SaveProjectionLambda
 * kind 0 encodes it), read and written by [IxrivoPlaybackOverrideSerializer].
 */
@Serializable(with = IxrivoPlaybackOverrideSerializer::class)
data class IxrivoPlaybackOverride(
    val storageRevision: String? = null,
    val playback: List<IxrivoPlaybackOverrideItem>,
) {
    companion object {
        /** The element serializers by index, as the serializer takes them. */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { String.serializer().nullable },
            lazy { ListSerializer(IxrivoPlaybackSession.serializer()) },
        )
    }
}
