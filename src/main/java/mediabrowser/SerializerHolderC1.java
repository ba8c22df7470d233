package mediabrowser;

/**
 * Each call returns the static PlaybackInfoRequestSerializer.INSTANCE; no serializer is built per
 * call.
 */
public final class SerializerHolderC1 {
   public final yc.b_2 serializer() {
      return PlaybackInfoRequestSerializer.INSTANCE;
   }
}
