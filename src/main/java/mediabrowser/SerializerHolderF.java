package mediabrowser;

/**
 * Each call returns the shared serializer of AuthResult (built by the serialization plugin); no serializer is built per call.
 */
public final class SerializerHolderF {
   public final kotlinx.serialization.KSerializer serializer() {
      return AuthResult.Companion.serializer();
   }
}
