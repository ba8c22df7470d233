package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoStoredAuthMetadata serializer instance; nothing is built per call.
 */
public final class ReleaseSerializerHolder {
   public final b_2 serializer() {
      return IxrivoStoredAuthMetadata.$serializer.INSTANCE;
   }
}
