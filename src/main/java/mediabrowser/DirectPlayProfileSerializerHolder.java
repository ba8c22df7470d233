/*
 * serializer() returns the shared DirectPlayProfileSerializer.INSTANCE, typed as a
 * kotlinx.serialization KSerializer.
 */
package mediabrowser;

public final class DirectPlayProfileSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return DirectPlayProfileSerializer.INSTANCE;
   }
}
