package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoPinResponse serializer instance; nothing is built per call.
 */
public final class ExternalIdsSerializerHolder {
   public final b_2 serializer() {
      return IxrivoPinResponse.$serializer.INSTANCE;
   }
}
