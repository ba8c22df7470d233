/*
 * Converts PlaybackInfoRequest to and from a thirteen-element structure. The descriptor fixes each
 * element's index and whether it may be absent, and childSerializers and both directions rely on
 * those indices. Deserialize reads elements in any order, records each index it sees as a bit in
 * an Int mask, rejects input that lacks a required element, and fills absent optional elements
 * with fixed defaults. Serialize always writes the required elements and writes optional ones only
 * when they differ from those defaults, or when the encoder asks for defaults. Leaving an optional
 * element out therefore decodes to the same value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package mediabrowser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object PlaybackInfoRequestSerializer : GeneratedSerializer<PlaybackInfoRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.sysalin.tv.data.mediaserver.mediabrowser.PlaybackInfoRequest",
            this,
            13
        ).apply {
            // A false flag marks an element as required. MediaSourceId is required even though its
            // value may be null, so input must contain the key, possibly with a null value.
            addElement("UserId", false)
            addElement("MediaSourceId", false)
            addElement("AudioStreamIndex", true)
            addElement("SubtitleStreamIndex", true)
            addElement("MaxStreamingBitrate", false)
            addElement("EnableDirectPlay", true)
            addElement("EnableDirectStream", true)
            addElement("EnableTranscoding", true)
            addElement("AllowVideoStreamCopy", true)
            addElement("AllowAudioStreamCopy", true)
            addElement("AutoOpenLiveStream", true)
            addElement("IsPlayback", true)
            addElement("DeviceProfile", false)
        }

    /**
     * Entries follow the descriptor indices: index 1 is a nullable String, indices 2 and 3 are
     * nullable Ints, and index 12 uses DeviceProfileSerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            StringSerializer.nullable,
            IntSerializer.nullable,
            IntSerializer.nullable,
            LongSerializer,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            DeviceProfileSerializer,
        )

    override fun deserialize(decoder: Decoder): PlaybackInfoRequest {
        val structDecoder = decoder.beginStructure(descriptor)
        // Bit i is set when element i has been read. For example, a read of UserId and
        // MaxStreamingBitrate sets 1 | 16 = 17.
        var value = 0
        var userId: String? = null
        var mediaSourceId: String? = null
        var audioStreamIndex: Int? = null
        var subtitleStreamIndex: Int? = null
        // These starting values are placeholders. Required elements are always overwritten before
        // use, and unread optional ones are replaced by the defaults in the constructor call
        // below.
        var maxStreamingBitrate: Long = 0
        var enableDirectPlay = false
        var enableDirectStream = false
        var enableTranscoding = false
        var allowVideoStreamCopy = false
        var allowAudioStreamCopy = false
        var autoOpenLiveStream = false
        var isPlayback = false
        var deviceProfile: DeviceProfile? = null

        var shouldDecode = true
        while (shouldDecode) {
            when (val index = structDecoder.decodeElementIndex(descriptor)) {
                0 -> {
                    userId = structDecoder.decodeStringElement(descriptor, 0)
                    value = value or 1
                }
                1 -> {
                    mediaSourceId =
                        structDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, mediaSourceId)
                    value = value or 0b10
                }
                2 -> {
                    audioStreamIndex =
                        structDecoder.decodeNullableSerializableElement(descriptor, 2, IntSerializer, audioStreamIndex)
                    value = value or 0b100
                }
                3 -> {
                    subtitleStreamIndex =
                        structDecoder.decodeNullableSerializableElement(descriptor, 3, IntSerializer, subtitleStreamIndex)
                    value = value or 0b1000
                }
                4 -> {
                    maxStreamingBitrate = structDecoder.decodeLongElement(descriptor, 4)
                    value = value or 0b10000
                }
                5 -> {
                    enableDirectPlay = structDecoder.decodeBooleanElement(descriptor, 5)
                    value = value or 0b100000
                }
                6 -> {
                    enableDirectStream = structDecoder.decodeBooleanElement(descriptor, 6)
                    value = value or 0b1000000
                }
                7 -> {
                    enableTranscoding = structDecoder.decodeBooleanElement(descriptor, 7)
                    value = value or 0b10000000
                }
                8 -> {
                    allowVideoStreamCopy = structDecoder.decodeBooleanElement(descriptor, 8)
                    value = value or 0b100000000
                }
                9 -> {
                    allowAudioStreamCopy = structDecoder.decodeBooleanElement(descriptor, 9)
                    value = value or 0b1000000000
                }
                10 -> {
                    autoOpenLiveStream = structDecoder.decodeBooleanElement(descriptor, 10)
                    value = value or 0b10000000000
                }
                11 -> {
                    isPlayback = structDecoder.decodeBooleanElement(descriptor, 11)
                    value = value or 0b100000000000
                }
                12 -> {
                    deviceProfile =
                        structDecoder.decodeSerializableElement(
                            descriptor,
                            12,
                            DeviceProfileSerializer,
                            deviceProfile
                        )
                    value = value or 0b1000000000000
                }
                -1 -> shouldDecode = false
                else -> throw UnknownFieldException(index)
            }
        }
        structDecoder.endStructure(descriptor)
        // UserId, MediaSourceId, MaxStreamingBitrate and DeviceProfile are required (bits 0, 1, 4 and 12).
        if ((value and 0x1013) != 0x1013) throwMissingFieldException(value, 0x1013, descriptor)
        // A field whose bit stays clear takes the constructor's default.
        fun has(bit: Int) = (value and (1 shl bit)) != 0
        // The !! on userId and deviceProfile cannot throw, because the mask check requires bits 0
        // and 12. Example: input with the four required elements plus EnableTranscoding=false
        // gives a mask of 0x1093. has(7) is true, so enableTranscoding is false. has(5) is false,
        // so enableDirectPlay is true.
        return PlaybackInfoRequest(
            userId!!,
            mediaSourceId,
            audioStreamIndex,
            subtitleStreamIndex,
            maxStreamingBitrate,
            if (has(5)) enableDirectPlay else true,
            if (has(6)) enableDirectStream else true,
            if (has(7)) enableTranscoding else true,
            if (has(8)) allowVideoStreamCopy else true,
            if (has(9)) allowAudioStreamCopy else true,
            if (has(10)) autoOpenLiveStream else false,
            if (has(11)) isPlayback else true,
            deviceProfile!!,
        )
    }

    override fun serialize(encoder: Encoder, value: PlaybackInfoRequest) {
        @Suppress("NAME_SHADOWING") val encoder = encoder.beginStructure(descriptor)
        encoder.encodeStringElement(descriptor, 0, value.userId)
        // MediaSourceId is always written, even when null, because its element is required.
        encoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.mediaSourceId)
        // A null stream index is omitted unless shouldEncodeElementDefault is true, in which case every
        // conditional field is written.
        if (encoder.shouldEncodeElementDefault(descriptor, 2) || value.audioStreamIndex != null) {
            // A null index is decoded back to null when omitted, since its bit stays clear and the
            // variable keeps its null start value.
            encoder.encodeNullableSerializableElement(descriptor, 2, IntSerializer, value.audioStreamIndex)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 3) || value.subtitleStreamIndex != null) {
            encoder.encodeNullableSerializableElement(descriptor, 3, IntSerializer, value.subtitleStreamIndex)
        }
        encoder.encodeLongElement(descriptor, 4, value.maxStreamingBitrate)
        // These flags are skipped when true, so only false values reach the output unless
        // shouldEncodeElementDefault holds.
        if (encoder.shouldEncodeElementDefault(descriptor, 5) || !value.enableDirectPlay) {
            encoder.encodeBooleanElement(descriptor, 5, value.enableDirectPlay)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 6) || !value.enableDirectStream) {
            encoder.encodeBooleanElement(descriptor, 6, value.enableDirectStream)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 7) || !value.enableTranscoding) {
            encoder.encodeBooleanElement(descriptor, 7, value.enableTranscoding)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 8) || !value.allowVideoStreamCopy) {
            encoder.encodeBooleanElement(descriptor, 8, value.allowVideoStreamCopy)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 9) || !value.allowAudioStreamCopy) {
            encoder.encodeBooleanElement(descriptor, 9, value.allowAudioStreamCopy)
        }
        // AutoOpenLiveStream is the exception to the comment above: its default is false, so it is
        // written only when true.
        if (encoder.shouldEncodeElementDefault(descriptor, 10) || value.autoOpenLiveStream) {
            encoder.encodeBooleanElement(descriptor, 10, value.autoOpenLiveStream)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 11) || !value.isPlayback) {
            encoder.encodeBooleanElement(descriptor, 11, value.isPlayback)
        }
        // DeviceProfile is always written because the decoder rejects input without it.
        encoder.encodeSerializableElement(descriptor, 12, DeviceProfileSerializer, value.deviceProfile)
        encoder.endStructure(descriptor)
    }
}
