/*
 * serializer() returns the shared SaveTvSettingsCoroutine.INSTANCE, typed as a
 * kotlinx.serialization KSerializer.
 */
package mediabrowser;

public final class SerializerHolderL1 {
   public final kotlinx.serialization.KSerializer serializer() {
      return SaveTvSettingsCoroutine.INSTANCE;
   }
}
