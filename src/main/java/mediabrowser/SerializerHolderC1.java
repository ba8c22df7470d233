package mediabrowser;

/**
 * Each call returns the shared serializer of PlaybackInfoRequest (built by the serialization plugin); no serializer is built per
 * call.
 */
public final class SerializerHolderC1 {
   public final kotlinx.serialization.KSerializer serializer() {
      return PlaybackInfoRequest.Companion.serializer();
   }
}
