package mediabrowser;

/**
 * Each call returns the static PlaybackInfoResultSerializer.INSTANCE; no serializer is built per
 * call.
 */
public final class SerializerHolderF1 {
   public final kotlinx.serialization.KSerializer serializer() {
      return PlaybackInfoResultSerializer.INSTANCE;
   }
}
