/*
 * Serializes PublicInfo by hand through the kotlinx.serialization internal serializer API. The
 * descriptor from init declares five optional elements, the last of which holds raw JSON. Decoding
 * accepts any subset of them in any order and leaves absent ones null. Encoding writes an element
 * only when it is non-null or the format asks for defaults, so a round trip keeps just the keys
 * that carried values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package mediabrowser

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement

@OptIn(InternalSerializationApi::class)
internal object SaveTvSettingsCoroutine : GeneratedSerializer<PublicInfo> {
    override val descriptor: SerialDescriptor

    /**
     * Every child serializer is nullable because each property may be null; the order matches
     * descriptor indices 0 to 4.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val rs = String.serializer()
        return arrayOf(
            rs.nullable, rs.nullable, rs.nullable, rs.nullable, JsonElement.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): PublicInfo {
        var serverName: String? = null
        var version: String? = null
        var productName: String? = null
        var id: String? = null
        var aioStreams: JsonElement? = null
        var notDone = true
        var flags = 0
        val cd = decoder.beginStructure(descriptor)

        while (notDone) {
            // -1 signals the end of the structure; any other index outside 0 to 4 raises
            // UnknownFieldException.
            when (val index = cd.decodeElementIndex(descriptor)) {
                0 -> {
                    // The nullable variant turns an explicit null in the input into Kotlin null
                    // rather than failing on it.
                    serverName = cd.decodeNullableSerializableElement(descriptor, 0, String.serializer(), serverName)
                    flags = flags or 0x01
                }

                1 -> {
                    version = cd.decodeNullableSerializableElement(descriptor, 1, String.serializer(), version)
                    flags = flags or 0x02
                }

                2 -> {
                    productName = cd.decodeNullableSerializableElement(descriptor, 2, String.serializer(), productName)
                    flags = flags or 0x04
                }

                3 -> {
                    id = cd.decodeNullableSerializableElement(descriptor, 3, String.serializer(), id)
                    flags = flags or 0x08
                }

                4 -> {
                    // Kept as an untyped JsonElement, so any JSON shape under this key survives
                    // decoding without a dedicated model class.
                    aioStreams = cd.decodeNullableSerializableElement(descriptor, 4, JsonElement.serializer(), aioStreams)
                    flags = flags or 0x10
                }

                -1 -> notDone = false
                else -> throw UnknownFieldException(index)
            }
        }

        cd.endStructure(descriptor)
        // No missing-field check is needed because every element is optional: input holding only
        // ServerName yields that name and four nulls.
        return PublicInfo(
            serverName, version, productName, id, aioStreams
        )
    }


    override fun serialize(encoder: Encoder, value: PublicInfo) {
        val cd = encoder.beginStructure(descriptor)
        // Written when the format is set to encode defaults or when the value differs from its
        // null default. Otherwise the key is left out entirely rather than emitted as null.
        if (cd.shouldEncodeElementDefault(descriptor, 0) || value.serverName != null) {
            cd.encodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                value.serverName
            )
        }
        if (cd.shouldEncodeElementDefault(descriptor, 1) || value.version != null) {
            cd.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.version
            )
        }
        if (cd.shouldEncodeElementDefault(descriptor, 2) || value.productName != null) {
            cd.encodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer(),
                value.productName
            )
        }
        if (cd.shouldEncodeElementDefault(descriptor, 3) || value.id != null) {
            cd.encodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                value.id
            )
        }
        // A JsonNull value is a non-null Kotlin object, so unlike Kotlin null it passes this test
        // and is written out.
        if (cd.shouldEncodeElementDefault(descriptor, 4) || value.aioStreams != null) {
            cd.encodeNullableSerializableElement(
                descriptor,
                4,
                JsonElement.serializer(),
                value.aioStreams
            )
        }
        cd.endStructure(descriptor)
    }

    init {
        descriptor = PluginGeneratedSerialDescriptor(
            "com.sysalin.tv.data.mediaserver.mediabrowser.PublicInfo",
            this,
            5
        ).also {
            // true marks each element optional. The last key is spelled in lower case, unlike the
            // others, and is matched as written.
            it.addElement("ServerName", true)
            it.addElement("Version", true)
            it.addElement("ProductName", true)
            it.addElement("Id", true)
            it.addElement("aiostreams", true)

        }
    }
}
