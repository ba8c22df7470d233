package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoListMutationRequestDto serializer instance; nothing is built per call.
 */
public final class EpisodeSerializerHolder {
   public final b_2 serializer() {
      return IxrivoListMutationRequestDto.$serializer.INSTANCE;
   }
}
