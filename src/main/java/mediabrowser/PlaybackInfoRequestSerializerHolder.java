/*
 * serializer() returns the shared PlaybackInfoRequestSerializer.INSTANCE, typed as a
 * kotlinx.serialization KSerializer.
 */
package mediabrowser;

public final class PlaybackInfoRequestSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return PlaybackInfoRequestSerializer.INSTANCE;
   }
}
