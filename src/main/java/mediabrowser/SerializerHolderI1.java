package mediabrowser;

/**
 * Each call returns the shared serializer of PlaybackReport (built by the serialization plugin); no serializer is built per call.
 */
public final class SerializerHolderI1 {
   public final kotlinx.serialization.KSerializer serializer() {
      return PlaybackReport.Companion.serializer();
   }
}
