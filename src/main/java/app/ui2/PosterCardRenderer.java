/*
 * Deferred call that replays CatalogKeyResolver.PosterCard with fourteen captured arguments: the
 * MetaPreview and click callback, the modifier and style, the flags, three focus requesters, the
 * depth surface, and the idle and focus-gained callbacks. invoke ignores both of its own
 * arguments, so it casts nothing and accepts any values.
 */
package app.ui2;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.CardDepthSurface;
import com.sysalin.tv.domain.model.MetaPreview;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PosterCardRenderer implements Function2 {
   public final MetaPreview meta;
   public final Function0 onClick;
   public final Modifier modifier;
   public final PosterCardStyle style;
   public final boolean focused;
   public final boolean enabled;
   public final boolean pressed;
   public final FocusRequester focusRequester;
   public final FocusRequester focusRequesterNext;
   public final FocusRequester focusRequesterPrev;
   public final CardDepthSurface depthSurface;
   public final boolean isInteractive;
   public final Function0 onIdle;
   public final Function0 onFocusGained;
   public final int changed;
   public final int changed1;
   public final int defaults;

   /**
    * changed and changed1 are two separate words, and defaults is a third value. All three are
    * kept; invoke calls PosterCard without them (the stand-in composer has no change words).
    */
   public PosterCardRenderer(MetaPreview meta, Function0 onClick, Modifier modifier, PosterCardStyle style, boolean focused, boolean enabled, boolean pressed, FocusRequester focusRequester, FocusRequester focusRequesterNext, FocusRequester focusRequesterPrev, CardDepthSurface depthSurface, boolean isInteractive, Function0 onIdle, Function0 onFocusGained, int changed, int changed1, int defaults) {
      // Each field is assigned from its argument one to one, with no null checks here.
      this.meta = meta;
      this.onClick = onClick;
      this.modifier = modifier;
      this.style = style;
      this.focused = focused;
      this.enabled = enabled;
      this.pressed = pressed;
      this.focusRequester = focusRequester;
      this.focusRequesterNext = focusRequesterNext;
      this.focusRequesterPrev = focusRequesterPrev;
      this.depthSurface = depthSurface;
      this.isInteractive = isInteractive;
      this.onIdle = onIdle;
      this.onFocusGained = onFocusGained;
      this.changed = changed;
      this.changed1 = changed1;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Arguments go in constructor order. focused, enabled, pressed and isInteractive are all
      // booleans, so swapping any of them still compiles but changes how the card behaves.
      CatalogKeyResolver.PosterCard(this.meta, this.onClick, this.modifier, this.style, this.focused, this.enabled, this.pressed, this.focusRequester, this.focusRequesterNext, this.focusRequesterPrev, this.depthSurface, this.isInteractive, this.onIdle, this.onFocusGained);
      return Unit.INSTANCE;
   }
}
