/*
 * Converts IxrivoUserSettingsResponse to and from a structured format through
 * kotlinx.serialization as two optional nullable elements, user and account. Their nested contents
 * are delegated to IxrivoUserSerializer and IxrivoAccountSerializer. A missing key decodes to
 * null. A null value is left out on encode unless the format requests defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.ixrivo

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object IxrivoUserSettingsResponseSerializer : GeneratedSerializer<IxrivoUserSettingsResponse> {
   /**
    * Index 0 is user and index 1 is account. This order must match childSerializers, the when
    * cases and the encode calls.
    */
   override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoUserSettingsResponse", this, 2).also {
         it.addElement("user", true)
         it.addElement("account", true)
      }

   override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      IxrivoUserSerializer.nullable,
      IxrivoAccountSerializer.nullable,
   )

   override fun deserialize(decoder: Decoder): IxrivoUserSettingsResponse {
      val descriptor = this.descriptor
      val composite = decoder.beginStructure(descriptor)
      // A bit is set for each element read, but the mask is never checked, since both elements are
      // optional.
      var seen = 0
      var user: IxrivoUser? = null
      var account: IxrivoAccount? = null
      var decodeMore = true
      while (decodeMore) {
         when (val index = composite.decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> decodeMore = false
            // The nested object is read by its own serializer, and an explicit null in the input
            // yields null; any other index throws UnknownFieldException.
            0 -> { user = composite.decodeNullableSerializableElement(descriptor, 0, IxrivoUserSerializer, user); seen = seen or 0x1 }
            1 -> { account = composite.decodeNullableSerializableElement(descriptor, 1, IxrivoAccountSerializer, account); seen = seen or 0x2 }
            else -> throw UnknownFieldException(index)
         }
      }
      composite.endStructure(descriptor)
      return IxrivoUserSettingsResponse(
         user = user,
         account = account,
      )
   }

   override fun serialize(
      encoder: Encoder,
      value: IxrivoUserSettingsResponse,
   ) {
      val descriptor = this.descriptor
      val composite = encoder.beginStructure(descriptor)
      // A null user is skipped unless shouldEncodeElementDefault is true, so a response holding
      // only an account writes a single key.
      if (composite.shouldEncodeElementDefault(descriptor, 0) || value.getUser() != null) {
         composite.encodeNullableSerializableElement(descriptor, 0, IxrivoUserSerializer, value.getUser())
      }
      if (composite.shouldEncodeElementDefault(descriptor, 1) || value.getAccount() != null) {
         composite.encodeNullableSerializableElement(descriptor, 1, IxrivoAccountSerializer, value.getAccount())
      }
      composite.endStructure(descriptor)
   }
}
