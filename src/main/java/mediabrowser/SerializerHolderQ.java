package mediabrowser;

/**
 * Each call returns the static MediaSourceSerializer.INSTANCE; no serializer is built per call.
 */
public final class SerializerHolderQ {
   public final yc.b_2 serializer() {
      return MediaSourceSerializer.INSTANCE;
   }
}
