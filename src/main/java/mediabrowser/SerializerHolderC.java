package mediabrowser;

/**
 * Each call returns the shared serializer of AuthRequest (built by the serialization plugin); no serializer is built per call.
 */
public final class SerializerHolderC {
   public final kotlinx.serialization.KSerializer serializer() {
      return AuthRequest.Companion.serializer();
   }
}
