/*
 * serializer() returns the shared SubtitleProfileSerializer.INSTANCE, typed as a
 * kotlinx.serialization KSerializer.
 */
package mediabrowser;

public final class SubtitleProfileSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return SubtitleProfileSerializer.INSTANCE;
   }
}
