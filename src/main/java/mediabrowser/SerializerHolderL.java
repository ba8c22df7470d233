package mediabrowser;

/**
 * Each call returns the shared serializer of DeviceProfile (built by the serialization plugin); no serializer is built per call.
 */
public final class SerializerHolderL {
   public final kotlinx.serialization.KSerializer serializer() {
      return DeviceProfile.Companion.serializer();
   }
}
