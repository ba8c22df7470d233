package mediabrowser;

/**
 * Each call returns the shared serializer of DirectPlayProfile (built by the serialization plugin); no serializer is built per
 * call.
 */
public final class SerializerHolderO {
   public final kotlinx.serialization.KSerializer serializer() {
      return DirectPlayProfile.Companion.serializer();
   }
}
