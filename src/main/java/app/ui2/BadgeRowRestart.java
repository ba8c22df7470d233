/*
 * Deferred call that renders a badge row from stored arguments. invoke casts its two arguments and
 * calls StreamBadgeViews.INSTANCE.BadgeRow with the list, the duration, three flags and the
 * modifier captured at construction. The constructor's changed argument is not stored.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import java.util.List;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BadgeRowRestart implements Function2 {
   public final int kind;
   public final List items;
   public final Long durationMs;
   public final boolean isActive;
   public final boolean showTime;
   public final boolean showProgress;
   public final Modifier modifier;
   public final int defaults;

   /**
    * kind comes last in the argument list but is the field invoke switches on; any value other
    * than 0 takes the default branch.
    */
   public BadgeRowRestart(List items, Long durationMs, boolean isActive, boolean showTime, boolean showProgress, Modifier modifier, int changed, int defaults, int kind) {
      this.kind = kind;
      this.items = items;
      this.durationMs = durationMs;
      this.isActive = isActive;
      this.showTime = showTime;
      this.showProgress = showProgress;
      this.modifier = modifier;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Both branches make the same call with the same six fields, so every kind produces the same
      // output.
      switch(this.kind) {
      case 0: {
         // These casts throw ClassCastException if the first argument is not a Composer or the
         // second is not a Number; the int is read and then discarded.
         Composer composer = (Composer)p1;
         ((Number)p2).intValue();
         // The source-form BadgeRow takes no composer, changed or defaults.
         StreamBadgeViews.INSTANCE.BadgeRow(this.items, this.durationMs, this.isActive, this.showTime, this.showProgress, this.modifier);
         return Unit.INSTANCE;
      }
      default: {
         Composer composer = (Composer)p1;
         ((Number)p2).intValue();
         // The source-form BadgeRow takes no composer, changed or defaults.
         StreamBadgeViews.INSTANCE.BadgeRow(this.items, this.durationMs, this.isActive, this.showTime, this.showProgress, this.modifier);
         return Unit.INSTANCE;
      }
      }
   }
}
