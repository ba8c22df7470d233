package app.ixrivo;

import kotlinx.serialization.KSerializer;

public final class AvailabilityChecker {
   /**
    * Only returns the shared IxrivoMedia serializer; it checks nothing itself.
    */
   public final KSerializer serializer() {
      return IxrivoMedia.Companion.serializer();
   }
}
