/*
 * Serializes PrivaViaStoredAuth with kotlinx.serialization as four nullable, optional elements:
 * tokens, user, session and deviceCode. Decoding reads the keys in any order into locals and
 * records the ones it saw in a bit mask. It then builds the value through a constructor that takes
 * that mask first. Encoding writes an element only when it is non-null or the format asks for
 * defaults, so a null field usually leaves its key out.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.privavia

import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PrivaViaStoredAuthSerializer : GeneratedSerializer<PrivaViaStoredAuth> {
    /**
     * Element indices 0 to 3 must match the when branches in deserialize, the mask bits 1, 2, 4
     * and 8, and the order of childSerializers. The true flag marks each element optional, so a
     * missing key is not an error.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.privavia.PrivaViaStoredAuth", this, 4).apply {
            addElement("tokens", true)
            addElement("user", true)
            addElement("session", true)
            addElement("deviceCode", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            PrivaViaTokens.serializer().nullable,
            PrivaViaUser.serializer().nullable,
            PrivaViaSession.serializer().nullable,
            String.serializer().nullable,
        )

    override fun deserialize(
        decoder: Decoder,
    ): PrivaViaStoredAuth {
        val composite = decoder.beginStructure(descriptor)
        // Bit set of the elements that were present in the input.
        var mask = 0
        var reading = true
        var tokens: PrivaViaTokens? = null
        var user: PrivaViaUser? = null
        var session: PrivaViaSession? = null
        var deviceCode: String? = null
        while (reading) {
            // Example: input holding only user and deviceCode sets the mask to 2 or 8 = 10, and
            // tokens and session stay null.
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    // If a key appears twice, it is decoded again with the current value passed as
                    // the previous one.
                    tokens = composite.decodeNullableSerializableElement(descriptor, 0, PrivaViaTokens.serializer(), tokens)
                    mask = mask or 1
                }
                1 -> {
                    user = composite.decodeNullableSerializableElement(descriptor, 1, PrivaViaUser.serializer(), user)
                    mask = mask or 2
                }
                2 -> {
                    session = composite.decodeNullableSerializableElement(descriptor, 2, PrivaViaSession.serializer(), session)
                    mask = mask or 4
                }
                3 -> {
                    deviceCode = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), deviceCode)
                    mask = mask or 8
                }
                // DECODE_DONE ends the loop, and any other index outside 0 to 3 throws
                // UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> reading = false
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure must be closed before returning so the decoder can carry on with whatever
        // encloses this value.
        composite.endStructure(descriptor)
        return PrivaViaStoredAuth(mask, tokens, user, session, deviceCode)
    }

    override fun serialize(
        encoder: Encoder,
        value: PrivaViaStoredAuth,
    ) {
        val composite = encoder.beginStructure(descriptor)
        // A null tokens field is skipped unless the format encodes defaults, so it then reads back
        // with bit 1 clear in the mask.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.tokens != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, PrivaViaTokens.serializer(), value.tokens)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.user != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, PrivaViaUser.serializer(), value.user)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.session != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, PrivaViaSession.serializer(), value.session)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.deviceCode != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.deviceCode)
        }
        composite.endStructure(descriptor)
    }

}
