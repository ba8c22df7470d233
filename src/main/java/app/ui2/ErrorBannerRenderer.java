/*
 * Deferred call that replays CatalogKeyResolver.ErrorBanner with the arguments captured at
 * construction: the message, the retry callback, the modifier, the value, three focus requesters,
 * the secondary click and the focus-change callback. invoke adds the Composer it is given, the
 * stored changed word with its lowest bit set and passed through h_2.J, and the stored defaults
 * unchanged.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import g1.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ErrorBannerRenderer implements Function2 {
   public final String message;
   public final Function0 onRetry;
   public final Modifier modifier;
   public final int value;
   public final FocusRequester focusRequester;
   public final FocusRequester focusRequesterNext;
   public final FocusRequester focusRequesterPrev;
   public final Function0 onSecondaryClick;
   public final Function1 onFocusChanged;
   public final int changed;
   public final int defaults;

   /**
    * All eleven arguments are kept. changed and defaults are the last two and feed only
    * ErrorBanner's trailing arguments, not what it shows.
    */
   public ErrorBannerRenderer(String message, Function0 onRetry, Modifier modifier, int value, FocusRequester focusRequester, FocusRequester focusRequesterNext, FocusRequester focusRequesterPrev, Function0 onSecondaryClick, Function1 onFocusChanged, int changed, int defaults) {
      this.message = message;
      this.onRetry = onRetry;
      this.modifier = modifier;
      this.value = value;
      this.focusRequester = focusRequester;
      this.focusRequesterNext = focusRequesterNext;
      this.focusRequesterPrev = focusRequesterPrev;
      this.onSecondaryClick = onSecondaryClick;
      this.onFocusChanged = onFocusChanged;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      Composer composer = (Composer)p1;
      ((Number)p2).intValue();
      // The lowest bit is set on every replay: a changed of 6 becomes 7, and a changed of 7 stays
      // 7.
      int changed = h_2.J(this.changed | 1);
      CatalogKeyResolver.ErrorBanner(this.message, this.onRetry, this.modifier, this.value, this.focusRequester, this.focusRequesterNext, this.focusRequesterPrev, this.onSecondaryClick, this.onFocusChanged, composer, changed, this.defaults);
      return Unit.INSTANCE;
   }
}
