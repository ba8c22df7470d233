package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoActivitySettings serializer instance; nothing is built per call.
 */
public final class TitleSerializerHolder {
   public final b_2 serializer() {
      return IxrivoActivitySettings.$serializer.INSTANCE;
   }
}
