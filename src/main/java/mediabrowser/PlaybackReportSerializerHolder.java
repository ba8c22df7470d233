/*
 * serializer() returns the shared PlaybackReportSerializer.INSTANCE, typed as a
 * kotlinx.serialization KSerializer.
 */
package mediabrowser;

public final class PlaybackReportSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return PlaybackReportSerializer.INSTANCE;
   }
}
