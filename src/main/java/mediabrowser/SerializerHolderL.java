package mediabrowser;

/**
 * Each call returns the static DeviceProfileSerializer.INSTANCE; no serializer is built per call.
 */
public final class SerializerHolderL {
   public final yc.b_2 serializer() {
      return DeviceProfileSerializer.INSTANCE;
   }
}
