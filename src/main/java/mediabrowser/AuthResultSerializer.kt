/*
 * Converts AuthResult to and from a three-element structure named User, AccessToken and ServerId.
 * The descriptor fixes each element's index and name, and childSerializers must list the element
 * serializers in that same index order. deserialize asks the decoder for element indices until
 * DECODE_DONE and keeps each value in a local, so keys may arrive in any order. serialize writes
 * only non-null fields unless the output format asks for defaults. The file-level suppressions let
 * it use the internal GeneratedSerializer, descriptor and StringSerializer types.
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
internal object AuthResultSerializer : GeneratedSerializer<AuthResult> {

    /**
     * Every element is marked optional, so a missing key leaves its field null rather than
     * failing.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.mediaserver.mediabrowser.AuthResult", this, 3).apply {
            addElement("User", true)
            addElement("AccessToken", true)
            addElement("ServerId", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        UserDto.serializer().nullable,
        StringSerializer.nullable,
        StringSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): AuthResult {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var user: UserDto? = null
        var accessToken: String? = null
        var serverId: String? = null
        var running = true
        var bitMask = 0

        while (running) {
            // Any index outside 0 to 2 is rejected with UnknownFieldException.
            when (val index = input.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> running = false
                0 -> {
                    // The current value is passed in as the previous one, so a repeated key simply
                    // replaces it.
                    user = input.decodeNullableSerializableElement(desc, 0, UserDto.serializer(), user)
                    bitMask = bitMask or 0x1
                }
                1 -> {
                    accessToken = input.decodeNullableSerializableElement(desc, 1, StringSerializer, accessToken)
                    bitMask = bitMask or 0x2
                }
                2 -> {
                    serverId = input.decodeNullableSerializableElement(desc, 2, StringSerializer, serverId)
                    bitMask = bitMask or 0x4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed only after DECODE_DONE, so the decoder has finished reading the
        // object before the result is built.
        input.endStructure(desc)
        return AuthResult(
            user = user,
            accessToken = accessToken,
            serverId = serverId
        )
    }

    override fun serialize(encoder: Encoder, value: AuthResult) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Null equals the default, so by default a null field is left out; for example, user null
        // and accessToken "abc" writes only AccessToken.
        if (output.shouldEncodeElementDefault(desc, 0) || value.user != null) {
            output.encodeNullableSerializableElement(desc, 0, UserDto.serializer(), value.user)
        }
        if (output.shouldEncodeElementDefault(desc, 1) || value.accessToken != null) {
            output.encodeNullableSerializableElement(desc, 1, StringSerializer, value.accessToken)
        }
        if (output.shouldEncodeElementDefault(desc, 2) || value.serverId != null) {
            output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.serverId)
        }
        output.endStructure(desc)
    }
}
