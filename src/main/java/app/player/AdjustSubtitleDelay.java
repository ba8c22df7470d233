/*
 * Event value that carries a subtitle delay change in milliseconds. Equality compares only
 * deltaMs, and toString always prints showOverlay as true.
 */
package app.player;


public final class AdjustSubtitleDelay extends PersistEvent {
   public final int deltaMs;

   public AdjustSubtitleDelay(int deltaMs) {
      this.deltaMs = deltaMs;
   }

   public final int getDeltaMs() {
      return this.deltaMs;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof AdjustSubtitleDelay) {
         AdjustSubtitleDelay event = (AdjustSubtitleDelay)other;
         return this.deltaMs == event.deltaMs;
      } else {
         return false;
      }
   }

   public int hashCode() {
      int result = Integer.hashCode(this.deltaMs);
      // A constant true is folded in after deltaMs. For example, deltaMs 100 hashes to 1231 + 100
      // * 31 = 4331.
      return Boolean.hashCode(true) + result * 31;
   }

   public String toString() {
      int deltaMs = this.deltaMs;
      return g.e_2.j(deltaMs, "OnAdjustSubtitleDelay(deltaMs=", ", showOverlay=true)");
   }
}
