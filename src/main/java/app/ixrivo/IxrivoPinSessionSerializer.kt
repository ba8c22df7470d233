/*
 * Converts IxrivoPinSession to and from a structured format through kotlinx.serialization as four
 * required elements: two strings, a Long and an Int. deserialize accepts the elements in any order
 * and records each one in a bit mask. Before building the session, it throws MissingFieldException
 * naming every absent element. serialize always writes all four, through the class's getters, in
 * index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.ixrivo

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object IxrivoPinSessionSerializer : GeneratedSerializer<IxrivoPinSession> {
   /**
    * The false flag marks every element required. Their order fixes indices 0 to 3, which the when
    * cases, the mask bits and the encode calls all rely on.
    */
   override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoPinSession", this, 4).also {
         it.addElement("userCode", false)
         it.addElement("verificationUri", false)
         it.addElement("expiresAtEpochMs", false)
         it.addElement("intervalSeconds", false)
      }

   override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      String.serializer(),
      Long.serializer(),
      Int.serializer(),
   )

   override fun deserialize(decoder: Decoder): IxrivoPinSession {
      val descriptor = this.descriptor
      val composite = decoder.beginStructure(descriptor)
      var seen = 0
      var userCode: String? = null
      var verificationUri: String? = null
      // The primitives start at zero only as placeholders; the mask check, not these values,
      // decides whether the fields arrived.
      var expiresAtEpochMs = 0L
      var intervalSeconds = 0
      var decodeMore = true
      while (decodeMore) {
         // An index outside 0 to 3 throws UnknownFieldException, and a repeated key simply
         // overwrites the earlier value.
         when (val index = composite.decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> decodeMore = false
            0 -> { userCode = composite.decodeStringElement(descriptor, 0); seen = seen or 0x1 }
            1 -> { verificationUri = composite.decodeStringElement(descriptor, 1); seen = seen or 0x2 }
            2 -> { expiresAtEpochMs = composite.decodeLongElement(descriptor, 2); seen = seen or 0x4 }
            3 -> { intervalSeconds = composite.decodeIntElement(descriptor, 3); seen = seen or 0x8 }
            else -> throw UnknownFieldException(index)
         }
      }
      composite.endStructure(descriptor)
      // Every field of the session is required
      if (seen and 0xF != 0xF) {
         val missingFields = (0 until 4).filter { seen and (1 shl it) == 0 }.map { descriptor.getElementName(it) }
         throw MissingFieldException(missingFields, descriptor.serialName)
      }
      // The non-null assertions cannot fail here, because passing the mask check proves bits 0 and
      // 1 were set, so both strings were decoded.
      return IxrivoPinSession(
         userCode = userCode!!,
         verificationUri = verificationUri!!,
         expiresAtEpochMs = expiresAtEpochMs,
         intervalSeconds = intervalSeconds,
      )
   }

   override fun serialize(
      encoder: Encoder,
      value: IxrivoPinSession,
   ) {
      val descriptor = this.descriptor
      val composite = encoder.beginStructure(descriptor)
      // There is no default check, so each call emits all four elements.
      composite.encodeStringElement(descriptor, 0, value.getUserCode())
      composite.encodeStringElement(descriptor, 1, value.getVerificationUri())
      composite.encodeLongElement(descriptor, 2, value.getExpiresAtEpochMs())
      composite.encodeIntElement(descriptor, 3, value.getIntervalSeconds())
      composite.endStructure(descriptor)
   }
}
