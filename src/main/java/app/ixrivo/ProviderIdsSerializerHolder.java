package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoDetailDto serializer instance; nothing is built per call.
 */
public final class ProviderIdsSerializerHolder {
   public final b_2 serializer() {
      return IxrivoDetailDto.$serializer.INSTANCE;
   }
}
