/*
 * serializer() returns the shared TranscodingProfileSerializer.INSTANCE, typed as a
 * kotlinx.serialization KSerializer.
 */
package mediabrowser;

public final class TranscodingProfileSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return TranscodingProfileSerializer.INSTANCE;
   }
}
