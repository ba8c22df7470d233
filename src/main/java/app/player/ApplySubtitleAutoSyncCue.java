/*
 * Immutable event that holds the start time, in milliseconds, of the cue picked for subtitle
 * auto-sync. Two events are equal exactly when their cueStartTimeMs values match.
 */
package app.player;

import app.sync2.ComposeHelpers;

public final class ApplySubtitleAutoSyncCue extends PersistEvent {
   public final long cueStartTimeMs;

   public ApplySubtitleAutoSyncCue(long cueStartTimeMs) {
      this.cueStartTimeMs = cueStartTimeMs;
   }

   public final long getCueStartTimeMs() {
      return this.cueStartTimeMs;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ApplySubtitleAutoSyncCue)) {
         return false;
      } else {
         ApplySubtitleAutoSyncCue event = (ApplySubtitleAutoSyncCue)other;
         return this.cueStartTimeMs == event.cueStartTimeMs;
      }
   }

   public int hashCode() {
      // Long.hashCode XORs the high and low 32 bits, so a small time such as 5000 hashes to 5000
      // itself.
      return Long.hashCode(this.cueStartTimeMs);
   }

   public String toString() {
      long cueStartTimeMs = this.cueStartTimeMs;
      return ComposeHelpers.formatLong(cueStartTimeMs, "OnApplySubtitleAutoSyncCue(cueStartTimeMs=", ")");
   }
}
