/*
 * Holds a device profile: a name, a maximum streaming bitrate and lists of direct-play,
 * transcoding and subtitle profiles. DeviceProfileSerializer encodes it and takes its list
 * serializers from the companion's lazily built array.
 */
package mediabrowser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DeviceProfileSerializer::class)
internal data class DeviceProfile(
    @Required val name: String = "Sysalin",
    @Required val maxStreamingBitrate: Long = 1_000_000_000L,
    val directPlayProfiles: List<DirectPlayProfile>,
    val transcodingProfiles: List<TranscodingProfile>,
    val subtitleProfiles: List<SubtitleProfile>,
) {
    /**
     * PUBLICATION mode lets threads that read a slot at the same time each build a ListSerializer,
     * but only one is published for later reads. Slots 0 and 1 stay null, so callers must
     * null-check before reading value.
     */
    companion object {
        /** DeviceProfileSerializer's list serializers by element index (2-4); Name and MaxStreamingBitrate need none. */
        internal val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(DirectPlayProfileSerializerHolder().serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(TranscodingProfileSerializerHolder().serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(SubtitleProfileSerializerHolder().serializer()) },
        )
    }
}
