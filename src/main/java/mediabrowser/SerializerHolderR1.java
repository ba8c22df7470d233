package mediabrowser;

/**
 * Each call returns the shared serializer of TranscodingProfile (built by the serialization plugin); no serializer is built per
 * call.
 */
public final class SerializerHolderR1 {
   public final kotlinx.serialization.KSerializer serializer() {
      return TranscodingProfile.Companion.serializer();
   }
}
