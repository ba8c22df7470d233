package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoUser serializer instance; nothing is built per call.
 */
public final class IxrivoUserSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoUser.Companion.serializer();
   }
}
