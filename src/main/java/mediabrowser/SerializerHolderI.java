/*
 * serializer() returns the shared ItemKey.INSTANCE object, typed as yc.b_2.
 */
package mediabrowser;

public final class SerializerHolderI {
   public final yc.b_2 serializer() {
      return ItemKey.INSTANCE;
   }
}
