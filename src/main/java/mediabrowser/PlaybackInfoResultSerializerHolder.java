/*
 * serializer() returns the shared PlaybackInfoResultSerializer.INSTANCE, typed as a
 * kotlinx.serialization KSerializer.
 */
package mediabrowser;

public final class PlaybackInfoResultSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return PlaybackInfoResultSerializer.INSTANCE;
   }
}
