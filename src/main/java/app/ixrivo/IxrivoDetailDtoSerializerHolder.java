package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoDetailDto serializer instance; nothing is built per call.
 */
public final class IxrivoDetailDtoSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoDetailDto.Companion.serializer();
   }
}
