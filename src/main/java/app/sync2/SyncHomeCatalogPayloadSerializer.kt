/*
 * Converts a SyncHomeCatalogPayload to and from a two-key structure with kotlinx.serialization: a
 * Boolean flag at index 0 and a list of HomeCatalogSettingsItem at index 1, whose serializer is
 * taken from SyncHomeCatalogPayload.LAZY_SERIALIZERS. The descriptor fixes those indexes, and both
 * deserialize and serialize branch on them. Decoding accepts the keys in any order and fills in
 * defaults for any that are absent. Encoding leaves out a key that holds its default unless the
 * format asks for defaults.
 */
package app.sync2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SyncHomeCatalogPayloadSerializer
    : GeneratedSerializer<SyncHomeCatalogPayload> {
    // The true passed with each element marks it optional, so input that lacks either key still
    // decodes.
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.sysalin.tv.core.sync.SyncHomeCatalogPayload",
            this,
            2,
        ).apply {
            addElement("hide_unreleased_content", true)
            addElement("items", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Slot 1 of LAZY_SERIALIZERS supplies the list serializer, and the same slot is used again
        // in deserialize and serialize.
        val l = SyncHomeCatalogPayload.LAZY_SERIALIZERS
        return arrayOf(
            BooleanSerializer,
            l[1].value,
        )
    }

    override fun deserialize(decoder: Decoder): SyncHomeCatalogPayload {

        /**
         * Array that has all the childSerializers
         * If there are any serializable argument, use this with an index to get the serializer
         */
        val l = SyncHomeCatalogPayload.LAZY_SERIALIZERS

        var hideUnreleasedContent: Boolean = false

        var items: List<HomeCatalogSettingsItem>? = null

        // Bit mask of the keys read: 0x1 for the flag and 0x2 for items, so reading both keys
        // gives 3.
        var seen0 = 0
        val composite = decoder.beginStructure(descriptor)
        var next = true

        /**
         * Loop in which we decode all fields
         */
        loop@ while (next) {
            // The format reports the next key's index, or DECODE_DONE when the structure ends; any
            // other index throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> next = false
                0 -> {
                    hideUnreleasedContent = composite.decodeBooleanElement(descriptor, 0)
                    seen0 = seen0 or 0x1
                }
                1 -> {
                    // The list read so far is passed as the previous value, and it is null on the
                    // first read.
                    items = composite.decodeSerializableElement(
                        descriptor,
                        1,
                        l[1].value,
                        items,
                    )
                    seen0 = seen0 or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
        }

        // Called only after the loop has finished, so the format can close the structure it
        // opened.
        composite.endStructure(descriptor)

        // A key that was not read keeps the class's default: false, or an empty list.
        return SyncHomeCatalogPayload(
            hideUnreleasedContent = hideUnreleasedContent,
            items = items ?: emptyList(),
        )
    }

    override fun serialize(encoder: Encoder, value: SyncHomeCatalogPayload) {

        val composite = encoder.beginStructure(descriptor)

        /**
         * Array that has all the childSerializers
         * If there are any serializable argument, use this with an index to get the serializer
         */
        val l = SyncHomeCatalogPayload.LAZY_SERIALIZERS

        // With defaults off, a false flag writes no key; a true flag is always written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) ||
            value.hideUnreleasedContent
        ) {
            composite.encodeBooleanElement(
                descriptor = descriptor,
                index = 0,
                value = value.hideUnreleasedContent,
            )
        }

        // The check compares by equality, so an empty list is left out, while any non-empty list
        // is written.
        if (composite.shouldEncodeElementDefault(descriptor, 1) ||
            value.items != emptyList<HomeCatalogSettingsItem>()
        ) {
            composite.encodeSerializableElement(
                descriptor = descriptor,
                index = 1,
                value = value.items,
                serializer = l[1].value,
            )
        }

        composite.endStructure(descriptor)
    }
}
