package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoUserSettingsResponse serializer instance; nothing is built per call.
 */
public final class IxrivoUserSettingsResponseSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoUserSettingsResponse.Companion.serializer();
   }
}
