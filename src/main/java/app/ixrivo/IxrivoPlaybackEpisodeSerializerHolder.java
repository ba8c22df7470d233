package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoPlaybackEpisode serializer instance; nothing is built per call.
 */
public final class IxrivoPlaybackEpisodeSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoPlaybackEpisode.Companion.serializer();
   }
}
