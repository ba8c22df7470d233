package mediabrowser;

/**
 * Each call returns the static DirectPlayProfileSerializer.INSTANCE; no serializer is built per
 * call.
 */
public final class SerializerHolderO {
   public final yc.b_2 serializer() {
      return DirectPlayProfileSerializer.INSTANCE;
   }
}
