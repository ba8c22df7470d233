/*
 * Reads and writes token records holding an access token, a refresh token and an expiry in epoch
 * milliseconds, all three marked required in the descriptor. Decoding takes fields in any order
 * and records which ones arrived in a bitmask. It then passes that mask with the raw values to the
 * constructor, with no missing-field check of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.privavia

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException as v_2
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object PrivaViaTokensSerializer : GeneratedSerializer<PrivaViaTokens> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.privavia.PrivaViaTokens", this, 3).apply {
            addElement("accessToken", false)
            addElement("refreshToken", false)
            addElement("expiresAtEpochMs", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, LongSerializer)

    override fun deserialize(decoder: Decoder): PrivaViaTokens {
        val input = decoder.beginStructure(descriptor)
        var mask = 0
        var accessToken: String? = null
        var refreshToken: String? = null
        // expiresAt starts at 0, so a record without the expiry reaches the constructor with 0 and
        // bit 4 clear.
        var expiresAt = 0L
        var keep = true
        while (keep) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> keep = false
                // Bits 1, 2 and 4 stand for indices 0, 1 and 2, so a full record yields mask 7.
                0 -> { accessToken = input.decodeStringElement(descriptor, 0); mask = mask or 1 }
                1 -> { refreshToken = input.decodeStringElement(descriptor, 1); mask = mask or 2 }
                2 -> { expiresAt = input.decodeLongElement(descriptor, 2); mask = mask or 4 }
                else -> throw v_2(index)
            }
        }
        input.endStructure(descriptor)
        // Arguments go in this order: expiry, access token, mask, refresh token; either token may
        // still be null here.
        return PrivaViaTokens(expiresAt, accessToken, mask, refreshToken)
    }

    override fun serialize(encoder: Encoder, value: PrivaViaTokens) {
        val out = encoder.beginStructure(descriptor)
        // Encoding writes all three fields every time, with no default check.
        out.encodeStringElement(descriptor, 0, value.accessToken)
        out.encodeStringElement(descriptor, 1, value.refreshToken)
        out.encodeLongElement(descriptor, 2, value.expiresAtEpochMs)
        out.endStructure(descriptor)
    }
}
