/*
 * serializer() returns the shared ContentRepository.INSTANCE object, typed as yc.b_2.
 */
package mediabrowser;

public final class SerializerHolderU {
   public final yc.b_2 serializer() {
      return ContentRepository.INSTANCE;
   }
}
