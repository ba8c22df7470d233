package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoActivitySettings serializer instance; nothing is built per call.
 */
public final class IxrivoActivitySettingsSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoActivitySettings.Companion.serializer();
   }
}
