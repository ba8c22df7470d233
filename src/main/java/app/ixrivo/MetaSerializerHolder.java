/*
 * Returns the single shared Meta serializer instance; nothing is created per call.
 */
package app.ixrivo;

import app.serial.b_2;

public final class MetaSerializerHolder {
   public final b_2 serializer() {
      return Meta.$serializer.INSTANCE;
   }
}
