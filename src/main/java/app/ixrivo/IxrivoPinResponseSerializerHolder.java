package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoPinResponse serializer instance; nothing is built per call.
 */
public final class IxrivoPinResponseSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoPinResponse.Companion.serializer();
   }
}
