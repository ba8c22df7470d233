/*
 * Deferred call that replays LoadingIndicator.showLoadingIndicator with a stored modifier, color,
 * changed word and defaults, adding the Composer it receives.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import g1.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingIndicatorRestart implements Function2 {
   public final Modifier modifier;
   public final long color;
   public final int changed;
   public final int defaults;

   public LoadingIndicatorRestart(Modifier modifier, long color, int changed, int defaults) {
      this.modifier = modifier;
      this.color = color;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      Composer composer = (Composer)p1;
      ((Number)p2).intValue();
      // The lowest bit of changed is set before h_2.J, and defaults is passed as stored, so an
      // omitted color stays marked as omitted on replay.
      int changed = h_2.J(this.changed | 1);
      LoadingIndicator.showLoadingIndicator(this.modifier, this.color, composer, changed, this.defaults);
      return Unit.INSTANCE;
   }
}
