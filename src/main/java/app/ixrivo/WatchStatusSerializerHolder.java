/*
 * Returns the shared WatchStatus serializer, cast to KSerializer for callers.
 */
package app.ixrivo;

import kotlinx.serialization.KSerializer;

public final class WatchStatusSerializerHolder {
   public final KSerializer serializer() {
      return (KSerializer)WatchStatus.Companion.serializer();
   }
}
