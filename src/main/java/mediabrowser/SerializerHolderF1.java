package mediabrowser;

/**
 * Each call returns the shared serializer of PlaybackInfoResult (built by the serialization plugin); no serializer is built per
 * call.
 */
public final class SerializerHolderF1 {
   public final kotlinx.serialization.KSerializer serializer() {
      return PlaybackInfoResult.Companion.serializer();
   }
}
