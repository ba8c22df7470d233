/*
 * Event value that carries a subtitle outline colour as one int. Two instances are equal exactly
 * when the ints match, and the hash is the int itself.
 */
package app.player;


public final class SetSubtitleOutlineColor extends PersistEvent {
   public final int color;

   /**
    * The colour is stored as given; its range and format are not checked.
    */
   public SetSubtitleOutlineColor(int color) {
      this.color = color;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SetSubtitleOutlineColor)) {
         return false;
      } else {
         SetSubtitleOutlineColor event = (SetSubtitleOutlineColor)other;
         return this.color == event.color;
      }
   }

   public int hashCode() {
      return Integer.hashCode(this.color);
   }

   public String toString() {
      int color = this.color;
      return g.e_2.j(color, "OnSetSubtitleOutlineColor(color=", ")");
   }
}
