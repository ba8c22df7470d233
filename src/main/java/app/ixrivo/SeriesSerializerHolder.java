package app.ixrivo;

import app.serial.b_2;

/**
 * Hands out the shared IxrivoActivities serializer instance; nothing is built per call.
 */
public final class SeriesSerializerHolder {
   public final b_2 serializer() {
      return IxrivoActivities.$serializer.INSTANCE;
   }
}
