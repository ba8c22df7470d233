/*
 * Converts PlaybackReport to and from an eight-element structure. The first six elements, ItemId
 * through PlayMethod, are marked required and are written on every encode. CanSeek and EventName
 * are optional and are left out when they hold their defaults, unless the format asks for
 * defaults. Decoding reads elements in any key order into locals, starting the primitive ones at
 * zero or false. It builds the report once the decoder reports DECODE_DONE.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package mediabrowser

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
internal object PlaybackReportSerializer : GeneratedSerializer<PlaybackReport> {

    /**
     * The boolean after each name marks it optional. PlaySessionId is required yet nullable, so it
     * is always written, possibly as null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.mediaserver.mediabrowser.PlaybackReport", this, 8).apply {
            addElement("ItemId", false)
            addElement("MediaSourceId", false)
            addElement("PlaySessionId", false)
            addElement("PositionTicks", false)
            addElement("IsPaused", false)
            addElement("PlayMethod", false)
            addElement("CanSeek", true)
            addElement("EventName", true)
        }

    /**
     * Serializers must follow the descriptor's index order; only PlaySessionId and EventName
     * accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        LongSerializer,
        BooleanSerializer,
        StringSerializer,
        BooleanSerializer,
        StringSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): PlaybackReport {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var itemId: String? = null
        var mediaSourceId: String? = null
        var playSessionId: String? = null
        // Primitives have no null marker, so a missing PositionTicks or IsPaused is not detected
        // and decodes as 0 or false.
        var positionTicks = 0L
        var isPaused = false
        var playMethod: String? = null
        // CanSeek is optional and defaults to true
        var canSeek = true
        var eventName: String? = null
        var running = true
        var bitMask = 0

        // Each index selects which local to fill, and a repeated key overwrites the earlier value.
        while (running) {
            when (val index = input.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> running = false
                0 -> {
                    itemId = input.decodeStringElement(desc, 0)
                    bitMask = bitMask or 0x1
                }
                1 -> {
                    mediaSourceId = input.decodeStringElement(desc, 1)
                    bitMask = bitMask or 0x2
                }
                2 -> {
                    playSessionId = input.decodeNullableSerializableElement(desc, 2, StringSerializer, playSessionId)
                    bitMask = bitMask or 0x4
                }
                3 -> {
                    positionTicks = input.decodeLongElement(desc, 3)
                    bitMask = bitMask or 0x8
                }
                4 -> {
                    isPaused = input.decodeBooleanElement(desc, 4)
                    bitMask = bitMask or 0x10
                }
                5 -> {
                    playMethod = input.decodeStringElement(desc, 5)
                    bitMask = bitMask or 0x20
                }
                6 -> {
                    // A decoded value replaces the true default, so only an explicit false changes
                    // canSeek.
                    canSeek = input.decodeBooleanElement(desc, 6)
                    bitMask = bitMask or 0x40
                }
                7 -> {
                    eventName = input.decodeNullableSerializableElement(desc, 7, StringSerializer, eventName)
                    bitMask = bitMask or 0x80
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // A missing ItemId, MediaSourceId or PlayMethod leaves its local null, so the !! below
        // throws NullPointerException; the descriptor's required flags are not checked here.
        return PlaybackReport(
            itemId = itemId!!,
            mediaSourceId = mediaSourceId!!,
            playSessionId = playSessionId,
            positionTicks = positionTicks,
            isPaused = isPaused,
            playMethod = playMethod!!,
            canSeek = canSeek,
            eventName = eventName
        )
    }

    override fun serialize(encoder: Encoder, value: PlaybackReport) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        val itemId = value.itemId
        val eventName = value.eventName
        val canSeek = value.canSeek
        // Required elements are written unconditionally, in index order.
        output.encodeStringElement(desc, 0, itemId)
        output.encodeStringElement(desc, 1, value.mediaSourceId)
        // Unlike EventName, a null PlaySessionId is still emitted as an explicit null element.
        output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.playSessionId)
        output.encodeLongElement(desc, 3, value.positionTicks)
        output.encodeBooleanElement(desc, 4, value.isPaused)
        output.encodeStringElement(desc, 5, value.playMethod)
        // The default (true) is only written when defaults are encoded
        if (output.shouldEncodeElementDefault(desc, 6) || !canSeek) {
            output.encodeBooleanElement(desc, 6, canSeek)
        }
        // A null EventName matches the default and is skipped, while a value such as "start" is
        // always written.
        if (output.shouldEncodeElementDefault(desc, 7) || eventName != null) {
            output.encodeNullableSerializableElement(desc, 7, StringSerializer, eventName)
        }
        output.endStructure(desc)
    }
}
