package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoPinSession serializer instance; nothing is built per call.
 */
public final class IxrivoPinSessionSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoPinSession.Companion.serializer();
   }
}
