/*
 * Converts AuthRequest to and from a structure with two required string elements, Username and Pw.
 * Serialize writes both in index order. Deserialize accepts them in whatever order the decoder
 * reports and builds an AuthRequest only once both have been seen. One descriptor gives the
 * element indices that childSerializers and both directions rely on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package mediabrowser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object AuthRequestSerializer : GeneratedSerializer<AuthRequest> {
    /**
     * The element order fixes the indices, Username 0 and Pw 1. The false flag marks each element
     * as not optional, so input must contain it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.sysalin.tv.data.mediaserver.mediabrowser.AuthRequest",
            this,
            2
        ).apply {
            addElement("Username", false)
            addElement("Pw", false)
        }

    /**
     * The order must match the descriptor indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): AuthRequest {
        val structDecoder = decoder.beginStructure(descriptor)
        // Bit 0 marks Username as read and bit 1 marks Pw; reading both gives 0b11 (3), which the
        // missing-field check asks for.
        var value = 0
        var username: String? = null
        var password: String? = null
        var shouldDecode = true
        while (shouldDecode) {
            // kotlinx.serialization returns -1 when the structure has no more elements. Unknown
            // names come back as another negative value, and the else branch throws for those.
            val index = structDecoder.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    username = structDecoder.decodeStringElement(descriptor, 0)
                    value = value or 1
                }
                1 -> {
                    password = structDecoder.decodeStringElement(descriptor, 1)
                    value = value or 0b10
                }
                -1 -> {
                    shouldDecode = false
                }
                else -> throw UnknownFieldException(index)
            }
        }
        structDecoder.endStructure(descriptor)
        if (value != 0b11) throwMissingFieldException(value, 0b11, descriptor)
        // Neither !! can fail here, because the mask check above passed only if both branches
        // assigned a value.
        return AuthRequest(username!!, password!!)
    }

    override fun serialize(encoder: Encoder, value: AuthRequest) {
        // Shadowing sends every write below to the composite encoder opened for this structure.
        @Suppress("NAME_SHADOWING") val encoder = encoder.beginStructure(descriptor)
        encoder.encodeStringElement(descriptor, 0, value.username)
        encoder.encodeStringElement(descriptor, 1, value.password)
        encoder.endStructure(descriptor)
    }
}
