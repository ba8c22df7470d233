package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoListMutationRequestDto serializer instance; nothing is built per call.
 */
public final class IxrivoListMutationRequestDtoSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoListMutationRequestDto.Companion.serializer();
   }
}
