/*
 * Converts IxrivoActivityDomain to and from a structured format through kotlinx.serialization,
 * treating its nine fields as optional nullable strings under keys such as rated_at and
 * removed_from_list. The descriptor fixes each key's index. childSerializers lists the matching
 * serializers in the same order. Both deserialize and serialize walk those same indices 0 to 8. On
 * decode, a key that is absent leaves its field null; on encode, a null field is written only when
 * the format asks for default values.
 */
@file:Suppress("EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.ixrivo

import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object IxrivoActivityDomainSerializer : GeneratedSerializer<IxrivoActivityDomain> {
   /**
    * The order of addElement calls defines indices 0 to 8 used by every when case and every encode
    * call below, so inserting or reordering a name shifts all of them. The true flag marks each
    * element optional, so a missing key is not an error.
    */
   override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoActivityDomain", this, 9).also {
         it.addElement("all", true)
         it.addElement("rated_at", true)
         it.addElement("playback", true)
         it.addElement("plantowatch", true)
         it.addElement("watching", true)
         it.addElement("completed", true)
         it.addElement("hold", true)
         it.addElement("dropped", true)
         it.addElement("removed_from_list", true)
      }

   /**
    * Holds one serializer per descriptor element, in index order; all nine are nullable strings,
    * so a JSON null or an absent key both end up as null.
    */
   override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
   )

   /**
    * Reads elements in whatever order the decoder reports them and fills local variables, building
    * the object only after the structure is closed.
    */
   override fun deserialize(decoder: Decoder): IxrivoActivityDomain {
      val descriptor = this.descriptor
      val composite = decoder.beginStructure(descriptor)
      // Each decoded index sets one bit, from 0x1 for index 0 to 0x100 for index 8. Nothing reads
      // the mask afterwards, because every element is optional.
      var seen = 0
      var all: String? = null
      var ratedAt: String? = null
      var playback: String? = null
      var planToWatch: String? = null
      var watching: String? = null
      var completed: String? = null
      var hold: String? = null
      var dropped: String? = null
      var removedFromList: String? = null
      var decodeMore = true
      while (decodeMore) {
         // decodeElementIndex yields the index of the next key present, or DECODE_DONE at the end;
         // an index outside 0 to 8 throws UnknownFieldException. For example, input with only
         // watching and dropped hits cases 4 and 7 and leaves the other seven fields null.
         when (val index = composite.decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> decodeMore = false
            // If a key appears twice, the later decoded value replaces the variable, so the last
            // occurrence wins.
            0 -> { all = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), all); seen = seen or 0x1 }
            1 -> { ratedAt = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), ratedAt); seen = seen or 0x2 }
            2 -> { playback = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), playback); seen = seen or 0x4 }
            3 -> { planToWatch = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), planToWatch); seen = seen or 0x8 }
            4 -> { watching = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), watching); seen = seen or 0x10 }
            5 -> { completed = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), completed); seen = seen or 0x20 }
            6 -> { hold = composite.decodeNullableSerializableElement(descriptor, 6, String.serializer(), hold); seen = seen or 0x40 }
            7 -> { dropped = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), dropped); seen = seen or 0x80 }
            8 -> { removedFromList = composite.decodeNullableSerializableElement(descriptor, 8, String.serializer(), removedFromList); seen = seen or 0x100 }
            else -> throw UnknownFieldException(index)
         }
      }
      // endStructure runs only after DECODE_DONE, so the decoder has consumed the whole structure
      // before the result is built.
      composite.endStructure(descriptor)
      // The value read from the plantowatch key is passed as the plantowatch argument, while the
      // class exposes it as planToWatch when encoding.
      return IxrivoActivityDomain(
         all = all,
         ratedAt = ratedAt,
         playback = playback,
         plantowatch = planToWatch,
         watching = watching,
         completed = completed,
         hold = hold,
         dropped = dropped,
         removedFromList = removedFromList,
      )
   }

   override fun serialize(
      encoder: Encoder,
      value: IxrivoActivityDomain,
   ) {
      val descriptor = this.descriptor
      val composite = encoder.beginStructure(descriptor)
      // Each field is written when it is non-null, or when shouldEncodeElementDefault says the
      // format wants defaults; otherwise it is skipped. For example, an object with only completed
      // set writes just the completed key under normal settings.
      if (composite.shouldEncodeElementDefault(descriptor, 0) || value.all != null) {
         composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.all)
      }
      if (composite.shouldEncodeElementDefault(descriptor, 1) || value.ratedAt != null) {
         composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.ratedAt)
      }
      if (composite.shouldEncodeElementDefault(descriptor, 2) || value.playback != null) {
         composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.playback)
      }
      if (composite.shouldEncodeElementDefault(descriptor, 3) || value.planToWatch != null) {
         composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.planToWatch)
      }
      if (composite.shouldEncodeElementDefault(descriptor, 4) || value.watching != null) {
         composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.watching)
      }
      if (composite.shouldEncodeElementDefault(descriptor, 5) || value.completed != null) {
         composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.completed)
      }
      if (composite.shouldEncodeElementDefault(descriptor, 6) || value.hold != null) {
         composite.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.hold)
      }
      if (composite.shouldEncodeElementDefault(descriptor, 7) || value.dropped != null) {
         composite.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.dropped)
      }
      if (composite.shouldEncodeElementDefault(descriptor, 8) || value.removedFromList != null) {
         composite.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.removedFromList)
      }
      // Closes the structure opened above; every encode call must come before this.
      composite.endStructure(descriptor)
   }
}
