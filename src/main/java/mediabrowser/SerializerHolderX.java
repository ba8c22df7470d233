/*
 * serializer() returns the shared AnimationParams.INSTANCE object, typed as yc.b_2.
 */
package mediabrowser;

public final class SerializerHolderX {
   public final yc.b_2 serializer() {
      return AnimationParams.INSTANCE;
   }
}
