/*
 * Encodes and decodes PrivaViaLibraryOrderItem as a structure with two required fields, "type" at
 * index 0 and "ids" at index 1, through the kotlinx.serialization composite encoder and decoder.
 * serialize always writes the two fields in index order. deserialize accepts them in whatever
 * order the decoder reports them and then checks that both were present before it builds the item.
 * MediaType2 values use the serializer looked up for that type, and ids use PrivaViaIdsSerializer.
 */
package app.privavia

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
object PrivaViaLibraryOrderItemSerializer : GeneratedSerializer<PrivaViaLibraryOrderItem> {
    /**
     * The count 2 sizes the descriptor's element tables, so it has to match the number of
     * addElement calls below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.privavia.PrivaViaLibraryOrderItem", this, 2).apply {
            addElement("type", isOptional = false)
            addElement("ids", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order must match the element indices: the type serializer first, then
        // PrivaViaIdsSerializer.
        return arrayOf(serializer<MediaType2>(), PrivaViaIdsSerializer)
    }

    override fun deserialize(decoder: Decoder): PrivaViaLibraryOrderItem {
        var index: Int
        // Bit 1 records that "type" was read and bit 2 that "ids" was read. Both are required, so
        // a mask short of 3 fails before the values go to the constructor.
        var observedMask = 0
        var typeValue: MediaType2? = null
        var primaryLinks: ContentIds? = null
        var shouldContinue = true
        val descriptor = this.descriptor
        val compositeInput = decoder.beginStructure(descriptor)

        while (shouldContinue) {
            // Indices arrive in the order the format encounters the keys, so "ids" may be read
            // before "type"; DECODE_DONE ends the loop.
            index = compositeInput.decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) {
                shouldContinue = false
            } else {
                if (index == 0) {
                    // The earlier value is passed back in, so a repeated "type" key is decoded
                    // again with that value supplied.
                    typeValue = compositeInput.decodeSerializableElement(
                        descriptor,
                        0,
                        serializer<MediaType2>(),
                        typeValue,
                    )
                    observedMask = observedMask or 1
                } else if (index == 1) {
                    primaryLinks = compositeInput.decodeSerializableElement(
                        descriptor,
                        1,
                        PrivaViaIdsSerializer,
                        primaryLinks,
                    )
                    observedMask = observedMask or 2
                } else {
                    // Any index other than 0 or 1 fails the whole decode rather than being
                    // skipped.
                    throw UnknownFieldException(index)
                }
            }
        }

        compositeInput.endStructure(descriptor)
        // Input holding only "type" leaves the mask at 1; 1 and 3 gives 1, which is not 3, so
        // "ids" is reported as missing.
        if (observedMask and 3 != 3) throwMissingFieldException(observedMask, 3, descriptor)
        // A mask of 3 means both variables were assigned by decodeSerializableElement, which is
        // why both assertions hold here.
        return PrivaViaLibraryOrderItem(typeValue!!, primaryLinks!!)
    }

    override fun serialize(encoder: Encoder, value: PrivaViaLibraryOrderItem) {
        val descriptor = this.descriptor
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.encodeSerializableElement(
            descriptor,
            0,
            serializer<MediaType2>(),
            value.type,
        )
        compositeOutput.encodeSerializableElement(descriptor, 1, PrivaViaIdsSerializer, value.ids)
        compositeOutput.endStructure(descriptor)
    }
}
