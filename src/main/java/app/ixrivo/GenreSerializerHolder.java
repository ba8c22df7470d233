package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoUserSettingsResponse serializer instance; nothing is built per call.
 */
public final class GenreSerializerHolder {
   public final b_2 serializer() {
      return IxrivoUserSettingsResponse.$serializer.INSTANCE;
   }
}
