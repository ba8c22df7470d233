/*
 * serializer() returns the shared AuthRequestSerializer.INSTANCE, typed as a kotlinx.serialization
 * KSerializer.
 */
package mediabrowser;

public final class AuthRequestSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return AuthRequestSerializer.INSTANCE;
   }
}
