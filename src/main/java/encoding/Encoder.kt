/*
 * Defines the serialization encoder contract: a method for each primitive, plus entry points for
 * inline values, structures and collections that return further encoders. encodeNullableValue is
 * the only method with a body; it decides whether null goes to encodeNull or to the serializer.
 */
package encoding

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.modules.SerializersModule

interface Encoder {
    val serializersModule: SerializersModule

    fun encodeNull()

    fun encodeBoolean(value: Boolean)

    fun encodeByte(value: Byte)

    fun encodeShort(value: Short)

    fun encodeChar(value: Char)

    fun encodeInt(value: Int)

    fun encodeLong(value: Long)

    fun encodeFloat(value: Float)

    fun encodeDouble(value: Double)

    fun encodeString(value: String)

    fun encodeInline(descriptor: SerialDescriptor): Encoder

    fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder
    /**
     * collectionSize is passed up front, so the encoder knows the element count before any element
     * is written.
     */
    fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder

    fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T)

    // A nullable descriptor handles null itself; otherwise null is written directly
    fun <T : Any> encodeNullableValue(serializer: SerializationStrategy<T>, value: T?) {
        // The unchecked cast lets a serializer whose descriptor accepts null receive a null value
        // unchanged.
        if (serializer.descriptor.isNullable) {
            @Suppress("UNCHECKED_CAST")
            encodeSerializableValue(serializer as SerializationStrategy<T?>, value)
        } else {
            if (value == null) {
                encodeNull()
            } else {
                encodeSerializableValue(serializer, value)
            }
        }
    }

    /**
     * Writes null for the element at index within the structure that descriptor describes.
     */
    fun encodeNullElement(descriptor: SerialDescriptor, index: Int)
}
