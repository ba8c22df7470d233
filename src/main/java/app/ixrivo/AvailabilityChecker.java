package app.ixrivo;

import app.serial.b_2;

public final class AvailabilityChecker {
   /**
    * Only returns the shared IxrivoMedia serializer; it checks nothing itself.
    */
   public final b_2 serializer() {
      return IxrivoMedia.$serializer.INSTANCE;
   }
}
