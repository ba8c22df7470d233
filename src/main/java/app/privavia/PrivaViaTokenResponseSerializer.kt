/*
 * Maps PrivaViaTokenResponse to and from five optional serial names (access_token, refresh_token,
 * token_type, expires_in, scope) for kotlinx.serialization. The descriptor fixes element indices 0
 * to 4, and childSerializers gives each index its nullable serializer. Both deserialize and
 * serialize walk those same indices, so all three must change together. Decoding fills local slots
 * in whatever order the input supplies and builds the response at the end. Encoding writes a field
 * only when it is non-null or the format asks for defaults. The suppressions allow use of the
 * library's internal generated-serializer types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.privavia

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PrivaViaTokenResponseSerializer : GeneratedSerializer<PrivaViaTokenResponse> {
    /**
     * The element order here defines the indices used by every decode and encode branch below. All
     * elements are optional, so missing keys are accepted.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.sysalin.tv.data.privavia.PrivaViaTokenResponse",
        generatedSerializer = this,
        elementsCount = 5,
    ).apply {
        addElement("access_token", isOptional = true)
        addElement("refresh_token", isOptional = true)
        addElement("token_type", isOptional = true)
        addElement("expires_in", isOptional = true)
        addElement("scope", isOptional = true)
    }

    /**
     * The order must match the descriptor: strings at indices 0, 1, 2 and 4, and a Long for
     * expires_in at index 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): PrivaViaTokenResponse {
        val decoder2 = decoder.beginStructure(descriptor)
        // Bit mask of the elements that were present in the input
        var index = 0
        // Slots start as null, so any field absent from the input is null in the built response.
        var value: Any? = null
        var value2: Any? = null
        var value3: Any? = null
        var value4: Any? = null
        var value5: Any? = null
        var decoding = true
        while (decoding) {
            // Indices arrive in input order rather than descriptor order, and DECODE_DONE ends the
            // loop.
            val element = decoder2.decodeElementIndex(descriptor)
            when (element) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                0 -> {
                    // A repeated key overwrites the slot, and the earlier value is passed in as
                    // the previous value.
                    value = decoder2.decodeNullableSerializableElement(descriptor, 0, String.serializer(), value)
                    index = index or 1
                }
                1 -> {
                    value2 = decoder2.decodeNullableSerializableElement(descriptor, 1, String.serializer(), value2)
                    index = index or 2
                }
                2 -> {
                    value3 = decoder2.decodeNullableSerializableElement(descriptor, 2, String.serializer(), value3)
                    index = index or 4
                }
                3 -> {
                    // expires_in is the only numeric field, so it alone uses the Long serializer.
                    value4 = decoder2.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), value4)
                    index = index or 8
                }
                4 -> {
                    value5 = decoder2.decodeNullableSerializableElement(descriptor, 4, String.serializer(), value5)
                    index = index or 16
                }
                else -> throw UnknownFieldException(element)
            }
        }
        // The structure is closed after DECODE_DONE and before the response is built.
        decoder2.endStructure(descriptor)
        // The casts follow the slot types, and the constructor argument order must stay aligned
        // with indices 0 to 4.
        return PrivaViaTokenResponse(value as String?, value2 as String?, value3 as String?, value4 as Long?, value5 as String?)
    }

    override fun serialize(encoder: Encoder, value: PrivaViaTokenResponse) {
        val encoder2 = encoder.beginStructure(descriptor)
        // A null field is skipped unless the format requests defaults, in which case null is
        // written explicitly. For example, with default encoding off, a null refreshToken writes
        // nothing for index 1.
        if (encoder2.shouldEncodeElementDefault(descriptor, 0) || value.accessToken != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.accessToken)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 1) || value.refreshToken != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.refreshToken)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 2) || value.tokenType != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.tokenType)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 3) || value.expiresIn != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.expiresIn)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 4) || value.scope != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.scope)
        }
        // The structure is closed once all five conditional writes have been checked.
        encoder2.endStructure(descriptor)
    }
}
