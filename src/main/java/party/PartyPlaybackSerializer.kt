/*
 * Converts PartyPlayback to and from any kotlinx.serialization format by element index. Decoding
 * loops over the indices the decoder reports, keeps each value in a local and records which ones
 * arrived in a bit mask handed to the PartyPlayback constructor. Encoding always writes the
 * required elements and writes optional ones only when they differ from their defaults. The index
 * order in the descriptor, childSerializers, deserialize and serialize must stay the same. The
 * file-level suppression and opt-in allow the library's internal serializer types to be used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package party

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

// Serializer for PartyPlayback using the wire keys "seq", "member_id", "paused",
// "position_ms", "rate", "at", "media_key" and "waiting".
object PartyPlaybackSerializer : GeneratedSerializer<PartyPlayback> {
    /**
     * Each element's index is its position in the add order, 0 to 7. A true second argument marks
     * the element optional, so seq, paused, position_ms and at are required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.core.party.PartyPlayback", this, 8).apply {
            addElement("seq", false)
            addElement("member_id", true)
            addElement("paused", false)
            addElement("position_ms", false)
            addElement("rate", true)
            addElement("at", false)
            addElement("media_key", true)
            addElement("waiting", true)
        }

    /**
     * Entry i serializes element i, so member_id and media_key are the only nullable entries.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer, StringSerializer.nullable,
        BooleanSerializer, LongSerializer, FloatSerializer,
        LongSerializer, StringSerializer.nullable,
        BooleanSerializer
    )

    override fun deserialize(decoder: Decoder): PartyPlayback {
        val composite = decoder.beginStructure(descriptor)
        // Bit i is set when element i is decoded; for input holding only seq and paused, the mask
        // is 0x1 or 0x4, which is 0x5.
        var localBitField = 0
        var memberId: String? = null
        var mediaKey: String? = null
        // Elements missing from the input keep these starting values in the locals.
        var seq = 0L
        var positionMs = 0L
        var at = 0L
        var rate = 0f
        var paused = false
        var waiting = false
        var shouldContinue = true
        while (shouldContinue) {
            // An index of -1 means no elements remain, and any index above 7 throws
            // UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> shouldContinue = false
                0 -> { seq = composite.decodeLongElement(descriptor, 0); localBitField = localBitField or 0x1 }
                // The current value is passed as the previous one, so if a key repeats, the later
                // value wins.
                1 -> { memberId = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, memberId); localBitField = localBitField or 0x2 }
                2 -> { paused = composite.decodeBooleanElement(descriptor, 2); localBitField = localBitField or 0x4 }
                3 -> { positionMs = composite.decodeLongElement(descriptor, 3); localBitField = localBitField or 0x8 }
                4 -> { rate = composite.decodeFloatElement(descriptor, 4); localBitField = localBitField or 0x10 }
                5 -> { at = composite.decodeLongElement(descriptor, 5); localBitField = localBitField or 0x20 }
                6 -> { mediaKey = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer, mediaKey); localBitField = localBitField or 0x40 }
                7 -> { waiting = composite.decodeBooleanElement(descriptor, 7); localBitField = localBitField or 0x80 }
                else -> throw UnknownFieldException(index)
            }
        }
        // Called only after the loop has seen -1, so the decoder's structure is closed after every
        // element has been read.
        composite.endStructure(descriptor)
        // The mask comes first, then the values in descriptor index order.
        return PartyPlayback(
            localBitField,
            seq,
            memberId,
            paused,
            positionMs,
            rate,
            at,
            mediaKey,
            waiting
        )
    }

    override fun serialize(encoder: Encoder, value: PartyPlayback) {
        val composite = encoder.beginStructure(descriptor)
        // A rate of 1f counts as the default and is left out unless the encoder asks for defaults.
        val defaultRate = 1f
        val memberId = value.actorMemberId
        val rate = value.speed
        val mediaKey = value.mediaKey
        val waiting = value.bufferReady

        // The required elements seq, paused, position_ms and at are written on every call.
        composite.encodeLongElement(descriptor, 0, value.seq)
        // Optional keys are written only when the encoder asks for defaults or the value differs from its
        // default: null, 1f, or false.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || memberId != null) composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, memberId)
        composite.encodeBooleanElement(descriptor, 2, value.playing)
        composite.encodeLongElement(descriptor, 3, value.positionMs)
        // The check uses exact float equality, so 1.5f is written and 1f is left out.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || rate != defaultRate) composite.encodeFloatElement(descriptor, 4, rate)
        composite.encodeLongElement(descriptor, 5, value.positionRecordedAtMs)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || mediaKey != null) composite.encodeNullableSerializableElement(descriptor, 6, StringSerializer, mediaKey)
        // A false value is dropped unless the encoder asks for defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || waiting) composite.encodeBooleanElement(descriptor, 7, waiting)

        composite.endStructure(descriptor)
    }
}
