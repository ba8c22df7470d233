package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoActivityDomain serializer instance; nothing is built per call.
 */
public final class MovieSerializerHolder {
   public final b_2 serializer() {
      return IxrivoActivityDomain.$serializer.INSTANCE;
   }
}
