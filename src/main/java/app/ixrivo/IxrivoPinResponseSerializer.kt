/*
 * Converts IxrivoPinResponse to and from a structure of nine optional keys. They cover a result
 * and a message, device and user codes, two spellings of the verification address, an expiry, an
 * interval and an access token. Every field is nullable, so a missing key always decodes to null
 * and never to another default. Encoding drops each null field unless the encoder asks for
 * defaults. The descriptor fixes indexes 0 to 8, and childSerializers, the decode branches, the
 * encode calls and the constructor's argument order all follow them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.ixrivo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object IxrivoPinResponseSerializer : GeneratedSerializer<IxrivoPinResponse> {
    /**
     * verification_uri and verification_url are separate elements, so each spelling in the input
     * is read into its own field and neither replaces the other.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoPinResponse", this, 9).apply {
        addElement("result", isOptional = true)
        addElement("message", isOptional = true)
        addElement("device_code", isOptional = true)
        addElement("user_code", isOptional = true)
        addElement("verification_uri", isOptional = true)
        addElement("verification_url", isOptional = true)
        // expires_in is decoded as Long and interval as Int. Under JSON, an interval beyond the
        // Int range fails the decode instead of wrapping.
        addElement("expires_in", isOptional = true)
        addElement("interval", isOptional = true)
        addElement("access_token", isOptional = true)
    }

    /**
     * Order matters: index 6 is Long and index 7 is Int. These must match the serializers used in
     * deserialize and serialize.
     */
    @OptIn(InternalSerializationApi::class)
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Long.serializer().nullable,
        Int.serializer().nullable,
        String.serializer().nullable,
    )

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): IxrivoPinResponse = decoder.decodeStructure(descriptor) {
        // Bit i marks element i as read. A response with only device_code, user_code and interval
        // sets bits 2, 3 and 7, giving 4 + 8 + 128 = 140.
        var seen1 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        var local4: String? = null
        var local5: String? = null
        var local6: Long? = null
        var local7: Int? = null
        var local8: String? = null
        // The loop ends only when the decoder reports DECODE_DONE. Keys may come in any order.
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    // A repeated key passes the earlier value back in, and an explicit null sets
                    // the local back to null.
                    local0 = decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                    seen1 = seen1 or (1 shl 0)
                }
                1 -> {
                    local1 = decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
                    seen1 = seen1 or (1 shl 1)
                }
                2 -> {
                    local2 = decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
                    seen1 = seen1 or (1 shl 2)
                }
                3 -> {
                    local3 = decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
                    seen1 = seen1 or (1 shl 3)
                }
                4 -> {
                    local4 = decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
                    seen1 = seen1 or (1 shl 4)
                }
                5 -> {
                    local5 = decodeNullableSerializableElement(descriptor, 5, String.serializer(), local5)
                    seen1 = seen1 or (1 shl 5)
                }
                6 -> {
                    // The serializer here must stay Long to match childSerializers at index 6. The
                    // next branch uses Int for index 7.
                    local6 = decodeNullableSerializableElement(descriptor, 6, Long.serializer(), local6)
                    seen1 = seen1 or (1 shl 6)
                }
                7 -> {
                    local7 = decodeNullableSerializableElement(descriptor, 7, Int.serializer(), local7)
                    seen1 = seen1 or (1 shl 7)
                }
                8 -> {
                    local8 = decodeNullableSerializableElement(descriptor, 8, String.serializer(), local8)
                    seen1 = seen1 or (1 shl 8)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The nine fields in descriptor order.
        IxrivoPinResponse(local0, local1, local2, local3, local4, local5, local6, local7, local8)
    }

    /**
     * A field is written only when it is non-null or when defaults are requested. With defaults
     * off, a response holding just an access token encodes as a single access_token key.
     */
    @OptIn(InternalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: IxrivoPinResponse): Unit = encoder.encodeStructure(descriptor) {
        if (shouldEncodeElementDefault(descriptor, 0) || value.result != null) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.result)
        }
        if (shouldEncodeElementDefault(descriptor, 1) || value.message != null) {
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.message)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.deviceCode != null) {
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.deviceCode)
        }
        if (shouldEncodeElementDefault(descriptor, 3) || value.userCode != null) {
            encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.userCode)
        }
        // Both address spellings are written independently, so a value with both set emits both
        // keys.
        if (shouldEncodeElementDefault(descriptor, 4) || value.verificationUri != null) {
            encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.verificationUri)
        }
        if (shouldEncodeElementDefault(descriptor, 5) || value.verificationUrl != null) {
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.verificationUrl)
        }
        if (shouldEncodeElementDefault(descriptor, 6) || value.expiresIn != null) {
            encodeNullableSerializableElement(descriptor, 6, Long.serializer(), value.expiresIn)
        }
        if (shouldEncodeElementDefault(descriptor, 7) || value.interval != null) {
            encodeNullableSerializableElement(descriptor, 7, Int.serializer(), value.interval)
        }
        // accessToken follows the same rule as every other field and is written whenever it is
        // non-null.
        if (shouldEncodeElementDefault(descriptor, 8) || value.accessToken != null) {
            encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.accessToken)
        }
    }

}
