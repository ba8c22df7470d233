package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoPinSession serializer instance; nothing is built per call.
 */
public final class CreditSerializerHolder {
   public final b_2 serializer() {
      return IxrivoPinSession.$serializer.INSTANCE;
   }
}
