package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoEpisode serializer instance; nothing is built per call.
 */
public final class IxrivoEpisodeSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoEpisode.Companion.serializer();
   }
}
