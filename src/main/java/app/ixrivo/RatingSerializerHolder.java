package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoUser serializer instance; nothing is built per call.
 */
public final class RatingSerializerHolder {
   public final b_2 serializer() {
      return IxrivoUser.$serializer.INSTANCE;
   }
}
