/*
 * serializer() returns the shared MediaSourceSerializer.INSTANCE, typed as a kotlinx.serialization
 * KSerializer.
 */
package mediabrowser;

public final class MediaSourceSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return MediaSourceSerializer.INSTANCE;
   }
}
