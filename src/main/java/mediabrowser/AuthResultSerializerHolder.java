/*
 * serializer() returns the shared AuthResultSerializer.INSTANCE, typed as a kotlinx.serialization
 * KSerializer.
 */
package mediabrowser;

public final class AuthResultSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return AuthResultSerializer.INSTANCE;
   }
}
