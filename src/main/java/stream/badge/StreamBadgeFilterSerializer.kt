/*
 * Converts StreamBadgeFilter to and from kotlinx.serialization formats while keeping its output
 * small: values equal to the property defaults are left out when writing and restored when
 * reading. The ten descriptor elements, the childSerializers entries, the deserialize cases, the
 * serialize steps and the constructor arguments all share indices 0 to 9 and must stay in step.
 * Unlike the payload serializer, nothing here is nullable and there is no type element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package stream.badge

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object StreamBadgeFilterSerializer : GeneratedSerializer<StreamBadgeFilter> {
  /**
   * All ten elements are optional, since every property has a default, and the count passed here
   * must match the addElement calls.
   */
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.sysalin.tv.core.streams.StreamBadgeFilter",
          this, 10).apply {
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
      }

  /**
   * Non-null serializers for every element; the one Boolean sits at index 5, matching isEnabled.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      Boolean.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
  )

  /**
   * Loops over the indices the decoder reports until DECODE_DONE. A key seen twice keeps its last
   * value, and an index beyond 9 throws UnknownFieldException.
   */
  public override fun deserialize(decoder: Decoder): StreamBadgeFilter {
    val decoder = decoder.beginStructure(descriptor)
    // Elements missing from the input keep the defaults of StreamBadgeFilter.
    var field0 = ""
    var field1 = ""
    var field2 = ""
    var field3 = ""
    var field4 = ""
    // isEnabled starts true, so input without it decodes as enabled.
    var field5 = true
    var field6 = ""
    var field7 = ""
    var field8 = ""
    var field9 = ""
    var shouldDecode = true
    while(shouldDecode) {
      when(val index = decoder.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> shouldDecode = false
        0 ->  {
          field0 = decoder.decodeStringElement(descriptor, 0)
        }
        1 ->  {
          field1 = decoder.decodeStringElement(descriptor, 1)
        }
        2 ->  {
          field2 = decoder.decodeStringElement(descriptor, 2)
        }
        3 ->  {
          field3 = decoder.decodeStringElement(descriptor, 3)
        }
        4 ->  {
          field4 = decoder.decodeStringElement(descriptor, 4)
        }
        5 ->  {
          // Index 5 is the only element read with the Boolean call; every other index is read as a
          // string.
          field5 = decoder.decodeBooleanElement(descriptor, 5)
        }
        6 ->  {
          field6 = decoder.decodeStringElement(descriptor, 6)
        }
        7 ->  {
          field7 = decoder.decodeStringElement(descriptor, 7)
        }
        8 ->  {
          field8 = decoder.decodeStringElement(descriptor, 8)
        }
        9 ->  {
          field9 = decoder.decodeStringElement(descriptor, 9)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    decoder.endStructure(descriptor)
    // Positional arguments: field5 must stay in the isEnabled slot, between imageURL and tagColor.
    return StreamBadgeFilter(field0, field1, field2, field3, field4, field5, field6, field7,
        field8, field9)
  }

  /**
   * Example: with defaults not encoded, StreamBadgeFilter(id = "a", isEnabled = false) writes only
   * id and isEnabled, and decoding that output restores the eight empty strings and the same false
   * flag.
   */
  public override fun serialize(encoder: Encoder, `value`: StreamBadgeFilter): Unit {
    val encoder = encoder.beginStructure(descriptor)
    // Each string element is written when the encoder asks for defaults or when it differs from
    // its empty-string default.
    if(encoder.shouldEncodeElementDefault(descriptor, 0) || `value`.id != "")
        encoder.encodeStringElement(descriptor, 0, `value`.id)
    if(encoder.shouldEncodeElementDefault(descriptor, 1) || `value`.groupId != "")
        encoder.encodeStringElement(descriptor, 1, `value`.groupId)
    if(encoder.shouldEncodeElementDefault(descriptor, 2) || `value`.name != "")
        encoder.encodeStringElement(descriptor, 2, `value`.name)
    if(encoder.shouldEncodeElementDefault(descriptor, 3) || `value`.pattern != "")
        encoder.encodeStringElement(descriptor, 3, `value`.pattern)
    if(encoder.shouldEncodeElementDefault(descriptor, 4) || `value`.imageURL != "")
        encoder.encodeStringElement(descriptor, 4, `value`.imageURL)
    // The test is inverted because isEnabled defaults to true. Unless defaults are requested, only
    // false is written; a true flag is omitted and later decoded back as true from the initial
    // value.
    if(encoder.shouldEncodeElementDefault(descriptor, 5) || !`value`.isEnabled)
        encoder.encodeBooleanElement(descriptor, 5, `value`.isEnabled)
    if(encoder.shouldEncodeElementDefault(descriptor, 6) || `value`.tagColor != "")
        encoder.encodeStringElement(descriptor, 6, `value`.tagColor)
    if(encoder.shouldEncodeElementDefault(descriptor, 7) || `value`.tagStyle != "")
        encoder.encodeStringElement(descriptor, 7, `value`.tagStyle)
    if(encoder.shouldEncodeElementDefault(descriptor, 8) || `value`.textColor != "")
        encoder.encodeStringElement(descriptor, 8, `value`.textColor)
    if(encoder.shouldEncodeElementDefault(descriptor, 9) || `value`.borderColor != "")
        encoder.encodeStringElement(descriptor, 9, `value`.borderColor)
    encoder.endStructure(descriptor)
  }
}
