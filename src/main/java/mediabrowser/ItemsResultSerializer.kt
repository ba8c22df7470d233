/*
 * Reads and writes ItemsResult as a two-element structure, Items then TotalRecordCount, with each
 * element addressed by its index in the descriptor. deserialize loops over the indices the decoder
 * reports, stores each value and sets a bit in a presence mask, then fills in defaults for any
 * bits left clear. serialize writes an element only when it differs from its default or when the
 * encoder asks for defaults. The list serializer comes from slot 0 of ItemsResult.lazySerializers,
 * so that array and this descriptor must keep the same element order. The file-level suppression
 * lets the code reach internal kotlinx.serialization types.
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

@OptIn(InternalSerializationApi::class)
internal object ItemsResultSerializer : GeneratedSerializer<ItemsResult> {

    /**
     * Both elements are marked optional, which lets input omit either of them.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.mediaserver.mediabrowser.ItemsResult", this, 2).apply {
            addElement("Items", isOptional = true)
            addElement("TotalRecordCount", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(ItemsResult.lazySerializers[0]!!.value, Int.serializer().nullable)

    override fun deserialize(decoder: Decoder): ItemsResult {
        val pluginDesc = descriptor
        val composite = decoder.beginStructure(pluginDesc)
        val lis = ItemsResult.lazySerializers
        var local0: List<MediaSource>? = null
        var local1: Int? = null
        // Bit 1 marks that Items was seen and bit 2 that TotalRecordCount was seen. For example,
        // input with only TotalRecordCount leaves present = 2, so Items becomes emptyList().
        var present = 0
        loop@ while (true) {
            when (val index = composite.decodeElementIndex(pluginDesc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    local0 = composite.decodeSerializableElement(pluginDesc, index, lis[0]!!.value as KSerializer<List<MediaSource>?>, local0)
                    present = present or 1
                }
                1 -> {
                    local1 = composite.decodeNullableSerializableElement(pluginDesc, index, Int.serializer(), local1)
                    present = present or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(pluginDesc)
        // local0!! is reached only when bit 1 is set, which means Items was decoded into local0.
        return ItemsResult(
            if ((present and 1) == 0) emptyList() else local0!!,
            if ((present and 2) == 0) null else local1
        )
    }

    override fun serialize(encoder: Encoder, value: ItemsResult) {
        val pluginDesc = descriptor
        val composite = encoder.beginStructure(pluginDesc)
        val lis = ItemsResult.lazySerializers
        // An empty list is left out unless the encoder asks for defaults. The != check compares
        // list contents, so any empty list counts as the default.
        if (composite.shouldEncodeElementDefault(pluginDesc, 0) || value.items != emptyList<MediaSource>()) {
            composite.encodeSerializableElement(pluginDesc, 0, lis[0]!!.value as KSerializer<List<MediaSource>?>, value.items)
        }
        if (composite.shouldEncodeElementDefault(pluginDesc, 1) || value.totalRecordCount != null) {
            composite.encodeNullableSerializableElement(pluginDesc, 1, Int.serializer(), value.totalRecordCount)
        }
        composite.endStructure(pluginDesc)
    }
}
