/*
 * Reads and writes UserInfo as a required Id and an optional Name. deserialize records each
 * element it sees in the present mask, and once the structure ends it rejects input that never
 * supplied Id before building the result. serialize always writes Id, and writes Name only when it
 * is non-null or when the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package mediabrowser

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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object UserInfoSerializer : GeneratedSerializer<UserInfo> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.mediaserver.mediabrowser.UserInfo", this, 2).apply {
            // Id is the only non-optional element. That is why deserialize checks bit 1 after the
            // loop and serialize writes Id unconditionally.
            addElement("Id", isOptional = false)
            addElement("Name", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(String.serializer(), String.serializer().nullable)

    override fun deserialize(decoder: Decoder): UserInfo {
        val pluginDesc = descriptor
        val composite = decoder.beginStructure(pluginDesc)
        var local0: String? = null
        var local1: String? = null
        // For example, input with only Name leaves present = 2, so the check after the loop throws
        // and names Id as missing. With both elements present, present = 3 and the constructor
        // runs.
        var present = 0
        loop@ while (true) {
            when (val index = composite.decodeElementIndex(pluginDesc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // Read as a plain, non-null string, which matches Id's non-nullable descriptor
                    // entry.
                    local0 = composite.decodeStringElement(pluginDesc, index)
                    present = present or 1
                }
                1 -> {
                    local1 = composite.decodeNullableSerializableElement(pluginDesc, index, String.serializer(), local1)
                    present = present or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(pluginDesc)
        // If Id never appeared, local0 is still null here: the mask with bit 1 clear names it as missing.
        if ((present and 1) != 1) throwMissingFieldException(present, 1, pluginDesc)
        return UserInfo(local0!!, local1)
    }

    override fun serialize(encoder: Encoder, value: UserInfo) {
        val pluginDesc = descriptor
        val composite = encoder.beginStructure(pluginDesc)
        // There is no default check here, because Id has no default and must appear for
        // deserialize to accept the output.
        composite.encodeStringElement(pluginDesc, 0, value.id)
        if (composite.shouldEncodeElementDefault(pluginDesc, 1) || value.name != null) {
            composite.encodeNullableSerializableElement(pluginDesc, 1, String.serializer(), value.name)
        }
        composite.endStructure(pluginDesc)
    }
}
