package app.ixrivo;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared IxrivoActivities serializer instance; nothing is built per call.
 */
public final class IxrivoActivitiesSerializerHolder {
   public final KSerializer serializer() {
      return IxrivoActivities.Companion.serializer();
   }
}
