/*
 * serializer() returns the shared AnimationRunner.INSTANCE object, typed as yc.b_2.
 */
package mediabrowser;

public final class SerializerHolderZ {
   public final yc.b_2 serializer() {
      return AnimationRunner.INSTANCE;
   }
}
