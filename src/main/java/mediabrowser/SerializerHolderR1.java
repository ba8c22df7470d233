package mediabrowser;

/**
 * Each call returns the static TranscodingProfileSerializer.INSTANCE; no serializer is built per
 * call.
 */
public final class SerializerHolderR1 {
   public final yc.b_2 serializer() {
      return TranscodingProfileSerializer.INSTANCE;
   }
}
