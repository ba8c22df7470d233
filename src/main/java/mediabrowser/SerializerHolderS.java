/*
 * serializer() returns the shared ContentTypeProvider.INSTANCE object, typed as yc.b_2.
 */
package mediabrowser;

public final class SerializerHolderS {
   public final yc.b_2 serializer() {
      return ContentTypeProvider.INSTANCE;
   }
}
