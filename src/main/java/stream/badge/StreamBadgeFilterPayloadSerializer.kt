/*
 * Converts StreamBadgeFilterPayload to and from any kotlinx.serialization format. The descriptor
 * lists eleven optional elements. Their indices, 0 to 10, are shared in order by the
 * childSerializers entries, the deserialize cases, the serialize steps and the constructor
 * arguments, so adding or moving a field means changing all of them together. Decoding keeps null
 * for absent elements, and encoding skips null elements unless the encoder is set to write
 * defaults, so a payload round-trips unchanged either way.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package stream.badge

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
public object StreamBadgeFilterPayloadSerializer :
    GeneratedSerializer<StreamBadgeFilterPayload> {
  /**
   * The serial name is a fixed literal that does not follow this Kotlin package, so formats that
   * record type names see that literal. The 11 is the element count and must equal the number of
   * addElement calls below.
   */
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.sysalin.tv.core.streams.StreamBadgeFilterPayload",
          this, 11).apply {
        // The true flag marks each element optional in the descriptor, matching the null default
        // every property has.
        addElement("id", true)
        addElement("groupId", true)
        addElement("name", true)
        addElement("pattern", true)
        addElement("imageURL", true)
        addElement("isEnabled", true)
        addElement("tagColor", true)
        addElement("tagStyle", true)
        addElement("textColor", true)
        addElement("borderColor", true)
        // type has no counterpart in StreamBadgeFilter, so index 10 exists only in this
        // serializer.
        addElement("type", true)
      }

  /**
   * Every entry is nullable because every property is, and the order follows the element indices,
   * with index 5 the only Boolean.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      Boolean.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
  )

  /**
   * Reads elements in whatever order the decoder reports them until DECODE_DONE. Each index
   * overwrites its local, so a key given twice keeps its last value and an absent key stays null.
   */
  public override fun deserialize(decoder: Decoder): StreamBadgeFilterPayload {
    // The composite decoder shadows the parameter, so every later call in this method goes through
    // the structure opened here.
    val decoder = decoder.beginStructure(descriptor)
    var field0: String? = null
    var field1: String? = null
    var field2: String? = null
    var field3: String? = null
    var field4: String? = null
    var field5: Boolean? = null
    var field6: String? = null
    var field7: String? = null
    var field8: String? = null
    var field9: String? = null
    var field10: String? = null
    var shouldDecode = true
    while(shouldDecode) {
      // An index outside 0..10 raises UnknownFieldException instead of being skipped; whether
      // unknown input keys ever arrive here as an index depends on the format's settings.
      when(val index = decoder.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> shouldDecode = false
        0 ->  {
          // The value decoded so far is passed as the previous value. An explicit null in the
          // input ends up as null, just as an absent element does.
          field0 = decoder.decodeNullableSerializableElement(descriptor, 0,
              String.serializer(), field0)
        }
        1 ->  {
          field1 = decoder.decodeNullableSerializableElement(descriptor, 1,
              String.serializer(), field1)
        }
        2 ->  {
          field2 = decoder.decodeNullableSerializableElement(descriptor, 2,
              String.serializer(), field2)
        }
        3 ->  {
          field3 = decoder.decodeNullableSerializableElement(descriptor, 3,
              String.serializer(), field3)
        }
        4 ->  {
          field4 = decoder.decodeNullableSerializableElement(descriptor, 4,
              String.serializer(), field4)
        }
        5 ->  {
          field5 = decoder.decodeNullableSerializableElement(descriptor, 5,
              Boolean.serializer(), field5)
        }
        6 ->  {
          field6 = decoder.decodeNullableSerializableElement(descriptor, 6,
              String.serializer(), field6)
        }
        7 ->  {
          field7 = decoder.decodeNullableSerializableElement(descriptor, 7,
              String.serializer(), field7)
        }
        8 ->  {
          field8 = decoder.decodeNullableSerializableElement(descriptor, 8,
              String.serializer(), field8)
        }
        9 ->  {
          field9 = decoder.decodeNullableSerializableElement(descriptor, 9,
              String.serializer(), field9)
        }
        10 ->  {
          field10 = decoder.decodeNullableSerializableElement(descriptor, 10,
              String.serializer(), field10)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // The structure is closed only after the loop has seen DECODE_DONE, and before the value is
    // built.
    decoder.endStructure(descriptor)
    // Arguments are positional, so their order must match the constructor: field5 is isEnabled and
    // field10 is type.
    return StreamBadgeFilterPayload(field0, field1, field2, field3, field4, field5, field6,
        field7, field8, field9, field10)
  }

  /**
   * Example: with a format that does not encode defaults, StreamBadgeFilterPayload(name = "x",
   * isEnabled = false) writes only name and isEnabled, and the nine null properties are left out.
   */
  public override fun serialize(encoder: Encoder, `value`: StreamBadgeFilterPayload): Unit {
    val encoder = encoder.beginStructure(descriptor)
    // An element is written when the encoder asks for defaults, in which case a null is written
    // explicitly, or when the property is non-null; a non-null empty string still counts as set.
    if(encoder.shouldEncodeElementDefault(descriptor, 0) || `value`.id != null)
        encoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(),
            `value`.id)
    if(encoder.shouldEncodeElementDefault(descriptor, 1) || `value`.groupId != null)
        encoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(),
            `value`.groupId)
    if(encoder.shouldEncodeElementDefault(descriptor, 2) || `value`.name != null)
        encoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(),
            `value`.name)
    if(encoder.shouldEncodeElementDefault(descriptor, 3) || `value`.pattern != null)
        encoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(),
            `value`.pattern)
    if(encoder.shouldEncodeElementDefault(descriptor, 4) || `value`.imageURL != null)
        encoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(),
            `value`.imageURL)
    if(encoder.shouldEncodeElementDefault(descriptor, 5) || `value`.isEnabled != null)
        encoder.encodeNullableSerializableElement(descriptor, 5, Boolean.serializer(),
            `value`.isEnabled)
    if(encoder.shouldEncodeElementDefault(descriptor, 6) || `value`.tagColor != null)
        encoder.encodeNullableSerializableElement(descriptor, 6, String.serializer(),
            `value`.tagColor)
    if(encoder.shouldEncodeElementDefault(descriptor, 7) || `value`.tagStyle != null)
        encoder.encodeNullableSerializableElement(descriptor, 7, String.serializer(),
            `value`.tagStyle)
    if(encoder.shouldEncodeElementDefault(descriptor, 8) || `value`.textColor != null)
        encoder.encodeNullableSerializableElement(descriptor, 8, String.serializer(),
            `value`.textColor)
    if(encoder.shouldEncodeElementDefault(descriptor, 9) || `value`.borderColor != null)
        encoder.encodeNullableSerializableElement(descriptor, 9, String.serializer(),
            `value`.borderColor)
    if(encoder.shouldEncodeElementDefault(descriptor, 10) || `value`.type != null)
        encoder.encodeNullableSerializableElement(descriptor, 10, String.serializer(),
            `value`.type)
    // Closes the structure opened by beginStructure at the top of this method.
    encoder.endStructure(descriptor)
  }
}
