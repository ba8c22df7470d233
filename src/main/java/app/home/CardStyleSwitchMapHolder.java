/*
 * Filled once at class load: index it by a ContinueWatchingCardStyle ordinal to get 1 for POSTER,
 * 2 for WIDE, 3 for CARD, or 0 for any other constant.
 */
package app.home;

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;

// Ordinal lookup table for switches over ContinueWatchingCardStyle.
public abstract class CardStyleSwitchMapHolder {
   public static final int[] $SwitchMap$com$sysalin$tv$domain$model$ContinueWatchingCardStyle;

   static {
      int[] mapping = new int[ContinueWatchingCardStyle.values().length];
      // Each constant has its own try, so a constant missing at run time leaves only its own slot
      // at 0.
      try {
         mapping[ContinueWatchingCardStyle.POSTER.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[ContinueWatchingCardStyle.WIDE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[ContinueWatchingCardStyle.CARD.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$sysalin$tv$domain$model$ContinueWatchingCardStyle = mapping;
   }
}
