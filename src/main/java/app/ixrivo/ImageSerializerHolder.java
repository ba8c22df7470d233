package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoEpisode serializer instance; nothing is built per call.
 */
public final class ImageSerializerHolder {
   public final b_2 serializer() {
      return IxrivoEpisode.$serializer.INSTANCE;
   }
}
