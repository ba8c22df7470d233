package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoActivityDomain serializer instance; nothing is built per call.
 */
public final class IxrivoActivityDomainSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoActivityDomain.Companion.serializer();
   }
}
