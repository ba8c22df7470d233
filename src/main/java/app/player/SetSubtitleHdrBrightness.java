/*
 * Event value that carries a subtitle HDR brightness as one int. Equality compares only
 * brightness, and the hash is Integer.hashCode of it, which is the value itself, so equal events
 * hash alike.
 */
package app.player;


public final class SetSubtitleHdrBrightness extends PersistEvent {
   public final int brightness;

   /**
    * The brightness is stored as given, with no range check.
    */
   public SetSubtitleHdrBrightness(int brightness) {
      this.brightness = brightness;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SetSubtitleHdrBrightness)) {
         return false;
      } else {
         SetSubtitleHdrBrightness event = (SetSubtitleHdrBrightness)other;
         return this.brightness == event.brightness;
      }
   }

   public int hashCode() {
      return Integer.hashCode(this.brightness);
   }

   public String toString() {
      int brightness = this.brightness;
      return g.e_2.j(brightness, "OnSetSubtitleHdrBrightness(brightness=", ")");
   }
}
