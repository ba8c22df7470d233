package mediabrowser;

/**
 * Each call returns the shared serializer of MediaSource (built by the serialization plugin); no serializer is built per call.
 */
public final class SerializerHolderQ {
   public final kotlinx.serialization.KSerializer serializer() {
      return MediaSource.Companion.serializer();
   }
}
