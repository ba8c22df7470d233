package mediabrowser;

/**
 * Each call returns the shared serializer of PublicInfo (built by the serialization plugin); nothing is built per call.
 */
public final class SerializerHolderL1 {
   public final kotlinx.serialization.KSerializer serializer() {
      return PublicInfo.Companion.serializer();
   }
}
