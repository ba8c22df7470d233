package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoStoredAuthMetadata serializer instance; nothing is built per call.
 */
public final class IxrivoStoredAuthMetadataSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoStoredAuthMetadata.Companion.serializer();
   }
}
