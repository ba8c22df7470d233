/*
 * serializer() returns the shared AccountStats.INSTANCE object, typed as yc.b_2.
 */
package mediabrowser;

public final class SerializerHolderT {
   public final yc.b_2 serializer() {
      return AccountStats.INSTANCE;
   }
}
