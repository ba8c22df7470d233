package mediabrowser;

/**
 * Each call returns the shared serializer of SubtitleProfile (built by the serialization plugin); no serializer is built per
 * call.
 */
public final class SerializerHolderO1 {
   public final kotlinx.serialization.KSerializer serializer() {
      return SubtitleProfile.Companion.serializer();
   }
}
