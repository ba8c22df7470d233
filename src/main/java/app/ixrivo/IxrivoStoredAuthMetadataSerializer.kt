/*
 * Converts IxrivoStoredAuthMetadata to and from five elements: username, accountId,
 * hasFetchedUserSettings, settingsActivityWatermark and pinSession. The descriptor fixes names and
 * indices used by childSerializers, deserialize and serialize alike. Four elements are nullable
 * and default to null, while hasFetchedUserSettings is a plain Boolean defaulting to false, and
 * pinSession is a nested structure handled by IxrivoPinSessionSerializer. Decoding fills locals in
 * arrival order and builds the object once the decoder signals the end. Encoding skips each
 * element holding its default unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.ixrivo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException

@OptIn(InternalSerializationApi::class)
object IxrivoStoredAuthMetadataSerializer : GeneratedSerializer<IxrivoStoredAuthMetadata> {

    /**
     * Element names here are camelCase, unlike the snake_case names in the playback episode
     * descriptor, so input must use these exact keys.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoStoredAuthMetadata", this, 5).apply {
        addElement("username", true)
        addElement("accountId", true)
        addElement("hasFetchedUserSettings", true)
        addElement("settingsActivityWatermark", true)
        addElement("pinSession", true)
    }

    /**
     * Index 2 is the only non-nullable entry, matching the Boolean field that cannot hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Long.serializer().nullable,
        Boolean.serializer(),
        String.serializer().nullable,
        IxrivoPinSessionSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): IxrivoStoredAuthMetadata {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        var local0: String? = null
        var local1: Long? = null
        // Defaults to false, so input without hasFetchedUserSettings decodes as false.
        var local2 = false
        var local3: String? = null
        var local4: IxrivoPinSession? = null
        loop@ while (true) {
            when (val i = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    local0 = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    local1 = composite.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), local1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    // Read as a primitive Boolean with no previous value, unlike the serializable
                    // elements around it.
                    local2 = composite.decodeBooleanElement(descriptor, 2)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    local3 = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
                    bitMask0 = bitMask0 or 8
                }
                4 -> {
                    // This is the same IxrivoPinSessionSerializer listed at index 4, decoded here
                    // without the nullable wrapper because the call itself allows null.
                    local4 = composite.decodeNullableSerializableElement(descriptor, 4, IxrivoPinSessionSerializer, local4)
                    bitMask0 = bitMask0 or 16
                }
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(descriptor)
        // Positional order must match descriptor indices; swapping username and
        // settingsActivityWatermark would still compile, since both are String?.
        return IxrivoStoredAuthMetadata(local0, local1, local2, local3, local4)
    }

    override fun serialize(encoder: Encoder, value: IxrivoStoredAuthMetadata) {
        val descriptor = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.username != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.username)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.accountId != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.accountId)
        }
        // The Boolean is written only when true or when defaults are requested; false with
        // defaults off leaves the key out, and that decodes back to false.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.hasFetchedUserSettings) {
            composite.encodeBooleanElement(descriptor, 2, value.hasFetchedUserSettings)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.settingsActivityWatermark != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.settingsActivityWatermark)
        }
        // A null pinSession is left out; a non-null one is written as a nested structure by
        // IxrivoPinSessionSerializer.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.pinSession != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, IxrivoPinSessionSerializer, value.pinSession)
        }
        composite.endStructure(descriptor)
    }
}
