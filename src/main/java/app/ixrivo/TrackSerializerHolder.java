package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoPlaybackEpisode serializer instance; nothing is built per call.
 */
public final class TrackSerializerHolder {
   public final b_2 serializer() {
      return IxrivoPlaybackEpisode.$serializer.INSTANCE;
   }
}
