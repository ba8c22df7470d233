package mediabrowser;

/**
 * Each call returns the static SubtitleProfileSerializer.INSTANCE; no serializer is built per
 * call.
 */
public final class SerializerHolderO1 {
   public final yc.b_2 serializer() {
      return SubtitleProfileSerializer.INSTANCE;
   }
}
