/*
 * serializer() returns the shared DeviceProfileSerializer.INSTANCE, typed as a
 * kotlinx.serialization KSerializer.
 */
package mediabrowser;

public final class DeviceProfileSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return DeviceProfileSerializer.INSTANCE;
   }
}
