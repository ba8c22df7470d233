/*
 * serializer() returns the shared DynamicListEntry.INSTANCE object, typed as yc.b_2.
 */
package mediabrowser;

public final class SerializerHolderW {
   public final yc.b_2 serializer() {
      return DynamicListEntry.INSTANCE;
   }
}
