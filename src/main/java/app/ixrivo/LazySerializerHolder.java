package app.ixrivo;

import app.serial.b_2;

public final class LazySerializerHolder {
   /**
    * Read through WatchStatus.lazy on each call; the cast is checked only at runtime.
    */
   public final b_2 serializer() {
      return (b_2)WatchStatus.lazy.getValue();
   }
}
